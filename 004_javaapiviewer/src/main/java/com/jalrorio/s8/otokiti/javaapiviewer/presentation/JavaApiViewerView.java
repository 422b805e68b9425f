package com.jalrorio.s8.otokiti.javaapiviewer.presentation;

import com.airhacks.afterburner.views.FXMLView;

/**
 * APIドキュメントブラウザのビューコンポーネント。
 * 
 */
public class JavaApiViewerView extends FXMLView {
}
