/*
 * Loads the designer layout "compass" into a Robolectric AbsoluteLayout at a given screen size and
 * checks the pixel bounds LayoutBuilder gives the rose and needle panels. The second test then
 * runs the LS_backup designer script over the same view map and checks the bounds it leaves.
 */
package de.torrerix.udxlog;

import static org.junit.Assert.assertEquals;

import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import de.torrerix.udxlog.designerscripts.LS_backup;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LayoutTest {
	/**
	 * Returns the loaded views keyed by their designer names; each call builds a new parent
	 * layout, so the tests share no views.
	 */
	private Map<String, LayoutBuilder.ViewWrapperAndAnchor> load(int width, int height) throws Exception {
		AbsoluteLayout screen = new AbsoluteLayout(RuntimeEnvironment.getApplication());
		return LayoutBuilder.loadLayout(null, screen, "compass", width, height);
	}

	@Test
	public void compassCentresRoseAndNeedle() throws Exception {
		Map<String, LayoutBuilder.ViewWrapperAndAnchor> views = load(1080, 1920);
		ConcreteViewWrapper rose = views.get("pnlrose").vw, needle = views.get("pnlneedle").vw;
		// The 800-pixel rose is centred on the 1080 × 1920 screen: left (1080 − 800) / 2 = 140,
		// top (1920 − 800) / 2 = 560.
		assertEquals(140, rose.getLeft());
		assertEquals(560, rose.getTop());
		assertEquals(800, rose.getWidth());
		assertEquals(81, needle.getWidth());
		assertEquals(800, needle.getHeight());
		// 360 is (800 − 81) / 2 = 359.5 rounded up, the offset that centres an 81-pixel needle
		// across the 800-pixel rose; top 0 with height 800 matches the rose's own height.
		assertEquals(360, needle.getLeft());
		assertEquals(0, needle.getTop());
	}

	@Test
	public void scaleAllResizesEveryView() throws Exception {
		Map<String, LayoutBuilder.ViewWrapperAndAnchor> views = load(1200, 1200);
		// (1200 + 1200) / 800 = 3 at density 1: scale 1 + 0.3 * 2 = 1.6
		LS_backup.LS_general(null, null, null, new HashMap<>(), views, 1200, 1200, 1f);
		// The rose's 800 pixels times the 1.6 scale give 1280.
		assertEquals(1280, views.get("pnlrose").vw.getWidth());
		assertEquals(320, views.get("pnlrose").vw.getLeft());
		assertEquals(130, views.get("pnlneedle").vw.getWidth());
	}
}
