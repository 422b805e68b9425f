package com.jalrorio.s8.otokiti.javaapiviewer.presentation;

import com.airhacks.afterburner.views.FXMLView;

/**
 * 設定画面のビューコンポーネント。
 * 
 */
public class ConfigView extends FXMLView {
}
