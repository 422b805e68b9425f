/*
 * Backs the documentation-path settings dialog. initialize binds a new ConfigBean two-way to the
 * text field and list and then has the service fill it, so values flow both ways between the bean
 * and the controls. The add, delete and browse handlers edit the list and field. saveConfig passes
 * that same bean to the service when the main presenter confirms the dialog. The owning window is
 * captured later on the FX thread.
 */
package com.jalrorio.s8.otokiti.javaapiviewer.presentation;

import com.jalrorio.s8.otokiti.javaapiviewer.entity.ConfigBean;
import com.jalrorio.s8.otokiti.javaapiviewer.service.JavaApiViewerService;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.ListView;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TextField;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import javax.inject.Inject;

/**
 * 設定画面の入力チェック・連携処理を行うプレゼンター。
 * 
 */
public class ConfigPresenter implements Initializable {

	/** 追加対象のドキュメントパス。 */
	@FXML
	private TextField targetFile;

	/** ドキュメントパスリスト。 */
	@FXML
	private ListView<String> targetList;

	/** 設定ウィンドウ。 */
	private Stage stage;

	/** リソースバンドル。 */
	private ResourceBundle resources;

	/** 設定情報のデータクラス。 */
	private ConfigBean bean;

	/** 選択された選択項目。 */
	private String selectedItem;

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
		// Deferred to a later FX pulse because, while the FXML is still loading, targetFile is not
		// yet in a scene with a window; until this runs, stage stays null.
		Platform.runLater(new Runnable() {

			public void run() {
				stage = ((Stage) targetFile.getScene().getWindow());
			}
		});
		this.resources = resources;
		initialize();
	}

	/**
	 * 初期化処理。
	 */
	private void initialize() {
		// Single selection lets one tracked string stand for the selection; selectedItem becomes
		// null when nothing is selected, and handleDelAction then does nothing.
		targetList.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
		targetList.getSelectionModel().selectedItemProperty()
				.addListener((observable, oldValue, newValue) -> {
					selectedItem = newValue;
				});

		bean = new ConfigBean();
		// bindBidirectional first copies the control's current value into the bean and then keeps
		// the two in step.
		bean.targetFileProperty().bindBidirectional(targetFile.textProperty());
		// setTargetList replaces the bean's list with a new observable list, which this binding
		// passes on as the ListView's items.
		bean.targetListProperty().bindBidirectional(targetList.itemsProperty());

		// Runs after the bindings so values the service writes into the bean appear in the
		// controls; a failed load is ignored and leaves them empty.
		loadConfig(bean);
	}

	/**
	 * 設定ファイル読み込み処理を連携する。
	 * 
	 * @param bean
	 *            設定情報のデータクラス
	 */
	private void loadConfig(ConfigBean bean) {
		try {
			service.loadConfig(bean);
		} catch (Exception e) {
			// 例外は無視する
		}
	}

	/**
	 * 設定ファイル保存処理を連携する。
	 */
	public void saveConfig() {
		try {
			service.saveConfig(bean);
		} catch (Exception e) {
			// A failed save only shows MSG_ID_0004 with the exception text; the caller carries on.
			service.showAlert(Alert.AlertType.ERROR,
					resources.getString("MSG_ID_0004"), e.getMessage());
		}
	}

	/**
	 * 【追加】ボタン押下時のアクションイベントを処理する。
	 * <p>
	 * package-list ファイルの存在チェックや path の末尾が '/'
	 * となるように加工する。 加工後のパスがリストに存在しない場合に追加する。
	 * </p>
	 */
	public void handleAddAction() {
		String text = targetFile.getText();
		// Blank or whitespace-only input is ignored. Backslashes become slashes, so C:\docs\api
		// becomes C:/docs/api, and the check looks for C:/docs/api/package-list: through
		// service.exists for text starting with http, otherwise on the local file system.
		if ((text != null) && !text.trim().isEmpty()) {
			// スラッシュ文字修正
			text = text.replace('\\', '/');
			URI uri = service.toURI(text + '/' + "package-list");
			if (text.startsWith("http")) {
				if (!service.exists(uri)) {
					// package-list が存在しない場合
					service.showAlert(Alert.AlertType.ERROR,
							resources.getString("MSG_ID_0001"));
					return;
				}
			} else {
				File f = new File(text + '/' + "package-list");
				if (!f.exists()) {
					// package-list が存在しない場合
					service.showAlert(Alert.AlertType.ERROR,
							resources.getString("MSG_ID_0001"));
					return;
				}
			}

			if (!text.endsWith("/")) {
				text += "/";
			}
			if (text.startsWith("http")) {
				if (!targetList.getItems().contains(text)) {
					targetList.getItems().add(text);
				}
			} else {
				// file スキームを付加
				text = "file:///" + text;
				if (!targetList.getItems().contains(text)) {
					targetList.getItems().add(text);
				}
			}

			// クリア
			targetFile.setText(null);
		}
	}

	/**
	 * 【削除】ボタン押下時のアクションイベントを処理する。
	 * <p>
	 * 選択されたリスト（必須）の項目を削除する
	 * </p>
	 */
	public void handleDelAction() {
		// Removes the first entry equal to the selected string.
		if ((selectedItem != null) && !selectedItem.isEmpty()) {
			targetList.getItems().remove(selectedItem);
		}
	}

	/**
	 * 【参照】ボタン押下時のアクションイベントを処理する。
	 * <p>
	 * package-list ファイルを選択し、その親ディレクトリをパスに設定する。
	 * </p>
	 */
	public void handleRefFileAction() {
		String path = bean.getTargetFile();
		FileChooser fc = new FileChooser();
		fc.setTitle("ファイル選択");
		fc.getExtensionFilters().add(
				new FileChooser.ExtensionFilter("package-list", "package-list"));
		// An empty or missing path opens the chooser in the user's home directory. Otherwise it
		// opens in the parent of that path.
		if ((path == null) || path.isEmpty() || !new File(path).exists()) {
			fc.setInitialDirectory(new File(System.getProperty("user.home")));
		} else {
			fc.setInitialDirectory(new File(path).getParentFile());
		}
		// A cancelled dialog returns null and leaves the field as it was. Otherwise the chosen
		// package-list file's directory is stored in the bean, and the binding shows it in the
		// text field.
		File f = fc.showOpenDialog(stage);
		if (f != null) {
			bean.setTargetFile(f.getParent());
		}
	}
}
