package com.jalrorio.s8.otokiti.javaapiviewer.entity;

/**
 * プロキシ情報のデータクラス。
 * <p>
 * プロパティのゲッター・セッターを提供する。
 * </p>
 * 
 */
public class ProxyBean extends ProxyProperty {

	/**
	 * {@code proxyHost} プロパティのゲッター。
	 * 
	 * @return {@code proxyHost} プロパティ
	 */
	public String getProxyHost() {
		return proxyHostProperty().get();
	}

	/**
	 * {@code proxyHost}プロパティのセッター。
	 * 
	 * @param proxyHost
	 *            proxyHost プロパティ
	 */
	public void setProxyHost(String proxyHost) {
		proxyHostProperty().set(proxyHost);
	}

	/**
	 * {@code proxyPort} プロパティのゲッター。
	 * 
	 * @return {@code proxyPort} プロパティ
	 */
	public String getProxyPort() {
		// The port is kept as text exactly as typed. The viewer presenter copies it into the
		// http.proxyPort system property as is.
		return proxyPortProperty().get();
	}

	/**
	 * {@code proxyPort}プロパティのセッター。
	 * 
	 * @param proxyPort
	 *            proxyPort プロパティ
	 */
	public void setProxyPort(String proxyPort) {
		proxyPortProperty().set(proxyPort);
	}

	/**
	 * {@code userName} プロパティのゲッター。
	 * 
	 * @return {@code userName} プロパティ
	 */
	public String getUserName() {
		// Each getter returns null until the property is set or bound, so callers check for null
		// and empty before use.
		return userNameProperty().get();
	}

	/**
	 * {@code userName}プロパティのセッター。
	 * 
	 * @param userName
	 *            userName プロパティ
	 */
	public void setUserName(String userName) {
		userNameProperty().set(userName);
	}

	/**
	 * {@code password} プロパティのゲッター。
	 * 
	 * @return {@code password} プロパティ
	 */
	public String getPassword() {
		return passwordProperty().get();
	}

	/**
	 * {@code password}プロパティのセッター。
	 * 
	 * @param password
	 *            password プロパティ
	 */
	public void setPassword(String password) {
		passwordProperty().set(password);
	}
}
