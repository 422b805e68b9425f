/*
 * Afterburner FXMLView that MessageDialog loads to get its view and presenter.
 */
package com.jalrorio.s8.otokiti.fxui.dialogbox.presentation;

import com.airhacks.afterburner.views.FXMLView;

public class MessageDialogBoxView extends FXMLView {
}
