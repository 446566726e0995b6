package de.torrerix.udxlog.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_contestdata_cbr{

/**
 * Designer script for this contest layout: sets the automatic scale rate to 0.3, then scales every
 * view in the layout map at that rate with scaleAll.
 */
public static void LS_general(BA ba, View parent, LayoutValues lv, Map props, Map<String, LayoutBuilder.ViewWrapperAndAnchor> vwoptions, int screenwidth, int screenheight, float overallScale) throws Exception{
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(vwoptions);
}
}
