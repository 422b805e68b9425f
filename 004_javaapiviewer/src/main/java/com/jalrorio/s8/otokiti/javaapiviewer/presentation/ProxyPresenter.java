/*
 * Backs the proxy settings dialog. initialize creates a ProxyBean bound two-way to the host, port,
 * user and password fields and then has the service fill it, so loaded values show in the fields
 * and typed values land in the bean. saveProxy passes that same bean to the service; the main
 * presenter calls it after the dialog returns YES.
 */
package com.jalrorio.s8.otokiti.javaapiviewer.presentation;

import com.jalrorio.s8.otokiti.javaapiviewer.entity.ProxyBean;
import com.jalrorio.s8.otokiti.javaapiviewer.service.JavaApiViewerService;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;

import javax.inject.Inject;

/**
 * プロキシ設定画面の入力チェック・連携処理を行うプレゼンター。
 * 
 */
public class ProxyPresenter implements Initializable {

	/** プロキシホスト名。 */
	@FXML
	private TextField proxyHost;

	/** プロキシポート。 */
	@FXML
	private TextField proxyPort;

	/** ユーザ名。 */
	@FXML
	private TextField userName;

	/** パスワード。 */
	@FXML
	private PasswordField password;

	/** プロキシ情報のデータクラス。 */
	private ProxyBean bean;

	/** リソースバンドル。 */
	private ResourceBundle resources;

	/**
	 * サービスクラスをインジェクションする。
	 * <p>
	 * afterburner.fx による DI。
	 * </p>
	 */
	@Inject
	private JavaApiViewerService service;

	/**
	 * このメソッドは抽象的なルートが読み込まれた後で呼び出される。
	 * <p>
	 * インターフェース {@link javafx.fxml.Initializable}実装。
	 * </p>
	 * 
	 * @param location
	 *            このルートオブジェクトを初期化するために使用するロケーション、
	 *            またはオブジェクト内に核のアドレスを保持しないロケーションはnull
	 * @param resources
	 *            このルートオブジェクトの局所化が必要なリソースを含むリソースバンドル、
	 *            またはこのルートオブジェクトが局所的なリソースを持たない場合は<CODE>null</CODE>
	 */
	public void initialize(URL location, ResourceBundle resources) {
		// Kept for the MSG_ID_0004 lookup in saveProxy.
		this.resources = resources;
		initialize();
	}

	/**
	 * 初期化処理。
	 */
	private void initialize() {
		bean = new ProxyBean();
		// Each bindBidirectional first copies the field's current text into the bean and then
		// keeps the two in step.
		bean.proxyHostProperty().bindBidirectional(proxyHost.textProperty());
		bean.proxyPortProperty().bindBidirectional(proxyPort.textProperty());
		bean.userNameProperty().bindBidirectional(userName.textProperty());
		bean.passwordProperty().bindBidirectional(password.textProperty());

		// Runs after all four bindings so loaded values reach the fields; a load failure is
		// ignored and leaves them as they were.
		loadProxy(bean);
	}

	/**
	 * プロキシ設定ファイル読み込み処理を連携する。
	 * 
	 * @param bean
	 *            プロキシ情報のデータクラス
	 */
	private void loadProxy(ProxyBean bean) {
		try {
			service.loadProxy(bean);
		} catch (Exception e) {
			// 例外は無視する
		}
	}

	/**
	 * プロキシ設定ファイル保存処理を連携する。
	 */
	public void saveProxy() {
		try {
			service.saveProxy(bean);
		} catch (Exception e) {
			// A failed save only shows an alert; the main presenter still runs its initialize with
			// whatever settings the service then returns.
			service.showAlert(Alert.AlertType.ERROR,
					resources.getString("MSG_ID_0004"), e.getMessage());
		}
	}
}
