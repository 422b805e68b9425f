package com.jalrorio.s8.otokiti.javaapiviewer.entity;

import javafx.beans.property.ListProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * プロパティ生成クラス。
 * <p>
 * 各プロパティのゲッター・セッターを生成する。
 * </p>
 * 
 */
public class ConfigProperty {

	/**
	 * {@code targetFile} プロパティのゲッター。
	 * 
	 * @return {@code targetFile} プロパティ
	 */
	public StringProperty targetFileProperty() {
		return targetFile;
	}

	/**
	 * {@code targetList} プロパティのゲッター。
	 * 
	 * @return {@code targetList} プロパティ
	 */
	public ListProperty<String> targetListProperty() {
		// SimpleListProperty holds a null list until one is set, so readers must handle null, as
		// getTargetList does.
		return targetList;
	}

	/** 追加対象のドキュメントパス。 */
	private StringProperty targetFile = new SimpleStringProperty();

	/** ドキュメントパスリスト。 */
	private ListProperty<String> targetList = new SimpleListProperty<>();
}
