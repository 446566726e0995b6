// Stand-in for the B4A runtime's layout loader: inflates a layout of src/main/res/layout into a parent
// view, wraps each view that has an id under its lower-cased id name, and runs the layout's designer
// script (de.torrerix.udxlog.designerscripts.LS_<name>.LS_general) on them. setScaleRate/scaleAll
// resize the views for the screen: scale = 1 + rate * ((width + height) / (320dip + 480dip) - 1).
package anywheresoftware.b4a.keywords;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class LayoutBuilder {
	public static class ViewWrapperAndAnchor {
		public final ConcreteViewWrapper vw = new ConcreteViewWrapper();
	}

	private static double scaleRate = 0.3;
	private static int screenWidth = 320, screenHeight = 480;
	private static float density = 1;

	/** Loads layout `name` into `parent`, whose size (width x height, in pixels) is the screen's. */
	public static Map<String, ViewWrapperAndAnchor> loadLayout(BA ba, ViewGroup parent, String name, int width, int height) throws Exception {
		Context context = parent.getContext();
		int id = context.getResources().getIdentifier(name, "layout", context.getPackageName());
		View root = LayoutInflater.from(context).inflate(id, parent, false);
		parent.addView(root);
		Map<String, ViewWrapperAndAnchor> views = new LinkedHashMap<>();
		collect(root, views);
		screenWidth = width;
		screenHeight = height;
		density = context.getResources().getDisplayMetrics().density;
		Class.forName("de.torrerix.udxlog.designerscripts.LS_" + name.toLowerCase())
				.getMethod("LS_general", BA.class, View.class, LayoutValues.class, Map.class, Map.class, int.class, int.class, float.class)
				.invoke(null, ba, parent, new LayoutValues(), new HashMap<String, Object>(), views, width, height, density);
		return views;
	}

	private static void collect(View v, Map<String, ViewWrapperAndAnchor> views) {
		if (v.getId() != View.NO_ID) {
			ViewWrapperAndAnchor w = new ViewWrapperAndAnchor();
			w.vw.setObject(v);
			views.put(v.getResources().getResourceEntryName(v.getId()).toLowerCase(), w);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
				collect(g.getChildAt(i), views);
		}
	}

	public static void setScaleRate(double rate) {
		scaleRate = rate;
	}

	public static void scaleAll(Map<String, ViewWrapperAndAnchor> views) {
		double scale = 1 + scaleRate * ((screenWidth + screenHeight) / (800.0 * density) - 1);
		for (ViewWrapperAndAnchor w : views.values()) {
			ConcreteViewWrapper v = w.vw;
			v.setLeft((int) Math.round(v.getLeft() * scale));
			v.setTop((int) Math.round(v.getTop() * scale));
			v.setWidth((int) Math.round(v.getWidth() * scale));
			v.setHeight((int) Math.round(v.getHeight() * scale));
		}
	}
}
