package com.jalrorio.s8.otokiti.naroud2.presentation;

import com.airhacks.afterburner.views.FXMLView;

/**
 * ビュー
 * <p>
 * ユーザ入力、画面描画するだけがんばる
 * </p>
 */
public class NarouDView extends FXMLView {

}
