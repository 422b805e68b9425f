package com.jalrorio.s8.otokiti.javaapiviewer.presentation;

import com.airhacks.afterburner.views.FXMLView;

/**
 * プロキシ設定画面のビューコンポーネント。
 * 
 */
public class ProxyView extends FXMLView {
}
