// Stand-in for the B4A runtime's CSBuilder: builds styled text in an android.text.SpannableStringBuilder.
// A style call opens a span at the current end of the text; PopAll closes every open span there.
package anywheresoftware.b4a.objects;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.util.ArrayDeque;

public class CSBuilder extends AbsObjectWrapper<SpannableStringBuilder> {
	private final ArrayDeque<Object> openSpans = new ArrayDeque<Object>();
	private final ArrayDeque<Integer> openStarts = new ArrayDeque<Integer>();

	public CSBuilder Initialize() {
		setObject(new SpannableStringBuilder());
		openSpans.clear();
		openStarts.clear();
		return this;
	}

	public CSBuilder BackgroundColor(int color) {
		openSpans.push(new BackgroundColorSpan(color));
		openStarts.push(getObject().length());
		return this;
	}

	public CSBuilder PopAll() {
		SpannableStringBuilder text = getObject();
		while (!openSpans.isEmpty())
			text.setSpan(openSpans.pop(), openStarts.pop(), text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return this;
	}
}
