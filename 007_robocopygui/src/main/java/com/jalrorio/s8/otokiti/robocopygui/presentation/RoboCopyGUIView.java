/*
 * Adds no code of its own; all loading behavior comes from FXMLView.
 */
package com.jalrorio.s8.otokiti.robocopygui.presentation;

import com.airhacks.afterburner.views.FXMLView;

public class RoboCopyGUIView extends FXMLView {
	

}
