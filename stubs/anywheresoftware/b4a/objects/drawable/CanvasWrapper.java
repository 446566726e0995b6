// Stand-in for the B4A runtime's CanvasWrapper: the code only uses its nested BitmapWrapper, which
// holds an android.graphics.Bitmap (filled by Common.LoadBitmapResize).
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;

public class CanvasWrapper {

	/**
	 * Empty here; B4A's BitmapWrapper has Initialize, Width and Height.
	 */
	public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
	}
}
