package de.torrerix.udxlog.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_gpx_auswahl{

/**
 * Designer script for this selection layout: sets the automatic scale rate to 0.3, then lets
 * scaleAll scale every view in the layout map.
 */
public static void LS_general(BA ba, View parent, LayoutValues lv, Map props, Map<String, LayoutBuilder.ViewWrapperAndAnchor> vwoptions, int screenwidth, int screenheight, float overallScale) throws Exception{
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(vwoptions);
}
}
