package com.jalrorio.s8.otokiti.javaapiviewer.entity;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * プロパティ生成クラス。
 * <p>
 * 各プロパティのゲッター・セッターを生成する。
 * </p>
 * 
 */
public class ProxyProperty {

	/**
	 * {@code proxyHost} プロパティのゲッター。
	 * 
	 * @return {@code proxyHost} プロパティ
	 */
	public StringProperty proxyHostProperty() {
		// The properties are final, so bindings made by a presenter stay on the same instances for
		// the bean's lifetime.
		return proxyHost;
	}

	/**
	 * {@code proxyPort} プロパティのゲッター。
	 * 
	 * @return {@code proxyPort} プロパティ
	 */
	public StringProperty proxyPortProperty() {
		return proxyPort;
	}

	/**
	 * {@code userName} プロパティのゲッター。
	 * 
	 * @return {@code userName} プロパティ
	 */
	public StringProperty userNameProperty() {
		return userName;
	}

	/**
	 * {@code password} プロパティのゲッター。
	 * 
	 * @return {@code password} プロパティ
	 */
	public StringProperty passwordProperty() {
		return password;
	}

	/** プロキシホスト名。 */
	private final StringProperty proxyHost = new SimpleStringProperty();

	/** プロキシポート。 */
	private final StringProperty proxyPort = new SimpleStringProperty();

	/** ユーザ名。 */
	private final StringProperty userName = new SimpleStringProperty();

	/** パスワード。 */
	private final StringProperty password = new SimpleStringProperty();
}
