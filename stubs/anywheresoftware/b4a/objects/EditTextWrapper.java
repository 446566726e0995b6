// Stand-in for the B4A runtime's EditTextWrapper: wraps an android.widget.EditText; only its hint is
// read and written by the code.
package anywheresoftware.b4a.objects;

import android.widget.EditText;

public class EditTextWrapper extends ConcreteViewWrapper {

	public String getHint() {
		CharSequence hint = ((EditText) getObject()).getHint();
		return hint == null ? "" : hint.toString();
	}

	public void setHint(String hint) {
		((EditText) getObject()).setHint(hint);
	}
}
