// Stand-in for the B4A runtime's PanelWrapper: wraps an android.view.ViewGroup. GetAllViewsRecursive
// lists every descendant view, depth first, each group before its children.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class PanelWrapper extends ConcreteViewWrapper {

	public BA.IterableList GetAllViewsRecursive() {
		final ArrayList<View> views = new ArrayList<View>();
		addChildren((ViewGroup) getObject(), views);
		return new BA.IterableList() {
			public int getSize() {
				return views.size();
			}

			public Object Get(int index) {
				return views.get(index);
			}
		};
	}

	private static void addChildren(ViewGroup group, ArrayList<View> views) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			views.add(child);
			if (child instanceof ViewGroup)
				addChildren((ViewGroup) child, views);
		}
	}
}
