// Stand-in for the B4A runtime's LabelWrapper: wraps an android.widget.TextView (labels, buttons and
// edit texts alike); only its text is read and written by the code.
package anywheresoftware.b4a.objects;

import android.widget.TextView;

public class LabelWrapper extends ConcreteViewWrapper {

	public String getText() {
		return ((TextView) getObject()).getText().toString();
	}

	public void setText(CharSequence text) {
		((TextView) getObject()).setText(text);
	}
}
