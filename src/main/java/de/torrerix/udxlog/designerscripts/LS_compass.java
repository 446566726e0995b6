/*
 * Places the compass views by hand. It sets the scale rate to 0.3 and then centres the rose on the
 * screen at its current size. It makes the needle as tall as the rose, derives the needle's width
 * from that height and centres the needle by the rose's size. No scaleAll call runs here.
 */
package de.torrerix.udxlog.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_compass{

public static void LS_general(BA ba, View parent, LayoutValues lv, Map props, Map<String, LayoutBuilder.ViewWrapperAndAnchor> vwoptions, int screenwidth, int screenheight, float overallScale) throws Exception{
LayoutBuilder.setScaleRate(0.3);
// Center the rose on the screen
vwoptions.get("pnlrose").vw.setLeft((int) (screenwidth*0.5-vwoptions.get("pnlrose").vw.getWidth()/2));
vwoptions.get("pnlrose").vw.setTop((int) (screenheight*0.5-vwoptions.get("pnlrose").vw.getHeight()/2));
// Size the needle from the rose and center it inside
vwoptions.get("pnlneedle").vw.setHeight(vwoptions.get("pnlrose").vw.getHeight());
// The height must be set before this line because the width is derived from it. For example, a 300
// px rose gives a needle 300 px tall and 30 px wide, since 300/9.8 = 30.6 is truncated.
vwoptions.get("pnlneedle").vw.setWidth((int) (vwoptions.get("pnlneedle").vw.getHeight()/9.8));
vwoptions.get("pnlneedle").vw.setLeft((int) (vwoptions.get("pnlrose").vw.getWidth()/2.0-vwoptions.get("pnlneedle").vw.getWidth()/2));
vwoptions.get("pnlneedle").vw.setTop((int) (vwoptions.get("pnlrose").vw.getHeight()/2.0-vwoptions.get("pnlneedle").vw.getHeight()/2));
}
}
