// Stand-in for the B4A runtime's ConcreteViewWrapper: wraps any android.view.View. Position and size
// are read from and written to the view's LayoutParams (x/y of an AbsoluteLayout, margins of a
// MarginLayoutParams), as the layout loader and the designer scripts place views that way; a view
// without LayoutParams is placed through its frame.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.AbsObjectWrapper;

/**
 * Without LayoutParams a view is placed through its frame, where View.setLeft moves only the left
 * edge, so setLeft changes the width until setWidth runs: with left 10 and right 110, setLeft(20)
 * leaves width 90, and setWidth(100) then sets right to 120.
 */
@SuppressWarnings("deprecation")
public class ConcreteViewWrapper extends AbsObjectWrapper<View> {

	public View getObjectOrNull() {
		return IsInitialized() ? getObject() : null;
	}

	public int getLeft() {
		ViewGroup.LayoutParams lp = getObject().getLayoutParams();
		if (lp instanceof AbsoluteLayout.LayoutParams)
			return ((AbsoluteLayout.LayoutParams) lp).x;
		if (lp instanceof ViewGroup.MarginLayoutParams)
			return ((ViewGroup.MarginLayoutParams) lp).leftMargin;
		return getObject().getLeft();
	}

	public int getTop() {
		ViewGroup.LayoutParams lp = getObject().getLayoutParams();
		if (lp instanceof AbsoluteLayout.LayoutParams)
			return ((AbsoluteLayout.LayoutParams) lp).y;
		if (lp instanceof ViewGroup.MarginLayoutParams)
			return ((ViewGroup.MarginLayoutParams) lp).topMargin;
		return getObject().getTop();
	}

	public int getWidth() {
		ViewGroup.LayoutParams lp = getObject().getLayoutParams();
		return lp != null ? lp.width : getObject().getWidth();
	}

	public int getHeight() {
		ViewGroup.LayoutParams lp = getObject().getLayoutParams();
		return lp != null ? lp.height : getObject().getHeight();
	}

	public void setLeft(int left) {
		View v = getObject();
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if (lp instanceof AbsoluteLayout.LayoutParams)
			((AbsoluteLayout.LayoutParams) lp).x = left;
		else if (lp instanceof ViewGroup.MarginLayoutParams)
			((ViewGroup.MarginLayoutParams) lp).leftMargin = left;
		else
			v.setLeft(left);
		v.requestLayout();
	}

	public void setTop(int top) {
		View v = getObject();
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if (lp instanceof AbsoluteLayout.LayoutParams)
			((AbsoluteLayout.LayoutParams) lp).y = top;
		else if (lp instanceof ViewGroup.MarginLayoutParams)
			((ViewGroup.MarginLayoutParams) lp).topMargin = top;
		else
			v.setTop(top);
		v.requestLayout();
	}

	public void setWidth(int width) {
		View v = getObject();
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if (lp == null)
			v.setRight(v.getLeft() + width);
		else
			lp.width = width;
		v.requestLayout();
	}

	public void setHeight(int height) {
		View v = getObject();
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if (lp == null)
			v.setBottom(v.getTop() + height);
		else
			lp.height = height;
		v.requestLayout();
	}
}
