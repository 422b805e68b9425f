/*
 * Empty subclass; the afterburner FXMLView base supplies all view loading.
 */
package com.jalrorio.s8.otokiti.qrck.presentation;

import com.airhacks.afterburner.views.FXMLView;

public class QRcKView extends FXMLView {
}
