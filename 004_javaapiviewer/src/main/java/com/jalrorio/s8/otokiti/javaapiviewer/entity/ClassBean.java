package com.jalrorio.s8.otokiti.javaapiviewer.entity;

import java.net.URI;

/**
 * クラス情報の入れ物クラス。
 * 
 */
public class ClassBean {

	/** クラス名。 */
	private String name;

	/** パッケージ名。 */
	private String pak;

	/** APIドキュメントヘのpath。 */
	private URI uri;

	/**
	 * {@code name} プロパティのゲッター。
	 * 
	 * @return {@code name} プロパティ
	 */
	public String getName() {
		// The table columns reach name and pak through PropertyValueFactory, which calls getName
		// and getPak. Renaming these getters empties the columns.
		return name;
	}

	/**
	 * {@code name}プロパティのセッター。
	 * 
	 * @param name
	 *            クラス名
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * {@code pak} プロパティのゲッター。
	 * 
	 * @return {@code pak} プロパティ
	 */
	public String getPak() {
		return pak;
	}

	/**
	 * {@code pak}プロパティのセッター。
	 * 
	 * @param pak
	 *            パッケージ名
	 */
	public void setPak(String pak) {
		this.pak = pak;
	}

	/**
	 * {@code uri} プロパティのゲッター。
	 * 
	 * @return {@code uri} プロパティ
	 */
	public URI getURI() {
		return uri;
	}

	/**
	 * {@code uri}プロパティのセッター。
	 * 
	 * @param uri
	 *            APIドキュメントヘのpath
	 */
	public void setURI(URI uri) {
		this.uri = uri;
	}

	/**
	 * コンストラクタ。
	 */
	public ClassBean() {
		super();
	}

	/**
	 * コンストラクタ。
	 * 
	 * @param name
	 *            クラス名
	 * @param pak
	 *            パッケージ名
	 * @param uri
	 *            APIドキュメントヘのpath
	 */
	public ClassBean(String name, String pak, URI uri) {
		super();
		this.name = name;
		this.pak = pak;
		this.uri = uri;
	}
}
