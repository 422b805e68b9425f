/*
 * Drives the main window. The private initialize loads the saved documentation paths and proxy
 * settings through the service, applies the proxy to JVM-wide system properties and the default
 * Authenticator, and builds the package tree. Enter or a double-click on a tree node or on a
 * search row opens that page in a tab through service.createTab. Class search fetches the full
 * class list once into classList and filters it into tableRecord on each key release. When a
 * settings dialog is confirmed with YES, the new values are saved and initialize runs again,
 * dropping the cached class list.
 */
package com.jalrorio.s8.otokiti.javaapiviewer.presentation;

import com.jalrorio.s8.otokiti.javaapiviewer.App;
import com.jalrorio.s8.otokiti.javaapiviewer.entity.ClassBean;
import com.jalrorio.s8.otokiti.javaapiviewer.entity.ConfigBean;
import com.jalrorio.s8.otokiti.javaapiviewer.entity.ProxyBean;
import com.jalrorio.s8.otokiti.javaapiviewer.service.JavaApiViewerService;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.URI;
import java.net.URL;
import java.util.Comparator;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.DialogPane;
import javafx.scene.control.RadioButton;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.web.WebView;

import javax.inject.Inject;

/**
 * APIドキュメントブラウザのビューコンポーネント連携を行うプレゼンター。
 * 
 */
public class JavaApiViewerPresenter implements Initializable {

	/** パッケージツリービュー。 */
	@FXML
	private TreeView<String> packageView;

	/** APIドキュメント切替タブ。 */
	@FXML
	private TabPane tabPane;

	/** 検索フォーム展開ペイン。 */
	@FXML
	private TitledPane titlePane;

	/** クラス検索フィールド。 */
	@FXML
	private TextField searchField;

	/** 前方一致。 */
	@FXML
	private RadioButton beginsWithMatch;

	/** 部分一致。 */
	@FXML
	private RadioButton partialMatch;

	/** クラス検索結果テーブル。 */
	@FXML
	private TableView<ClassBean> searchList;

	/** ページ内検索フィールド。 */
	@FXML
	private TextField pageSearchBox;

	/** テーブルカラム（クラス名称）。 */
	@FXML
	private TableColumn<ClassBean, String> name;

	/** テーブルカラム（パッケージ名称）。 */
	@FXML
	private TableColumn<ClassBean, String> pak;

	/** ラジオボタンのグループオブジェクト。 */
	public ToggleGroup toggleSearch;

	/** リソースバンドル。 */
	private ResourceBundle resources;

	/** クラス情報のデータ保持リスト。 */
	private ObservableList<ClassBean> tableRecord = FXCollections
			.observableArrayList();

	/** 選択された選択項目。 */
	private ClassBean selectedItem;

	/** クラス情報のキャッシュ保持リスト。 */
	private ObservableList<ClassBean> classList;

	/** 設定情報のデータクラス。 */
	private ConfigBean bean;

	/** プロキシ情報のデータクラス。 */
	private ProxyBean proxy;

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
		// resources must be set first, because the error alerts in initialize look up their
		// messages in it.
		this.resources = resources;
		initialize();
		// カラム幅設定可能に変更
		searchList.setColumnResizePolicy((p) -> true);

		// Single selection keeps selectedItem, which the Enter and double-click handlers open, to
		// one row.
		searchList.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
		searchList.getSelectionModel().selectedItemProperty()
				.addListener((observable, oldValue, newValue) -> {
					selectedItem = newValue;
				});

	}

	/**
	 * 初期化処理。
	 */
	private void initialize() {
		// Any exception here, from loading or from proxy setup, shows MSG_ID_0002 and returns
		// before the tree is built or the table headers are set.
		try {
			bean = service.loadConfig();
			// パスが変わるのでクラス情報のキャッシュを捨てる
			classList = null;

			// WebView のページ読み込みもデフォルトの Authenticator を使う（初回読み込み前に設定）
			System.setProperty("com.sun.webkit.useHTTP2Loader", "false");
			// プロキシ設定
			proxy = service.loadProxy();
			// 前回のプロキシ設定を解除する
			System.clearProperty("http.proxyHost");
			// With the host cleared just above, this removes any proxy set by an earlier run, so a
			// host emptied in the dialog turns the proxy off.
			System.clearProperty("http.proxyPort");
			// The default Authenticator is process-wide; resetting it to null drops credentials
			// installed on an earlier run.
			Authenticator.setDefault(null);
			// A proxy is applied only when a host is given; the port is copied as entered.
			if ((proxy.getProxyHost() != null)
					&& !proxy.getProxyHost().isEmpty()) {
				if ((proxy.getProxyHost() != null)
						&& !proxy.getProxyHost().isEmpty()) {
					// プロキシ設定
					System.setProperty("http.proxyHost", proxy.getProxyHost());
					System.setProperty("http.proxyPort", proxy.getProxyPort());
					// Credentials are installed only when both the user name and the password are
					// non-empty; otherwise the proxy is used without authentication.
					if ((proxy.getUserName() != null)
							&& !proxy.getUserName().isEmpty()
							&& (proxy.getPassword() != null)
							&& !proxy.getPassword().isEmpty()) {
						// 認証あり
						Authenticator.setDefault(new Authenticator() {

							@Override
							protected PasswordAuthentication getPasswordAuthentication() {
								// Reads the presenter's proxy field each time credentials are
								// requested, so it uses the ProxyBean loaded by the latest
								// initialize.
								String userName = proxy.getUserName();
								String password = proxy.getPassword();
								return new PasswordAuthentication(userName,
										password.toCharArray());
							}

						});
					}
				}
			}

		} catch (Exception e) {
			service.showAlert(Alert.AlertType.ERROR,
					resources.getString("MSG_ID_0002"), e.getMessage());
			return;
		}

		try {
			// treeItemSelected later reads packageView's user data as a map from package name to
			// URI.
			service.createPackageTree(packageView, bean);
		} catch (Exception e) {
			service.showAlert(Alert.AlertType.ERROR,
					resources.getString("MSG_ID_0003"), e.getMessage());
			return;
		}
		// デフォルトクラス検索処理
		beginsWithMatch.setSelected(true);
		// テーブルヘッダー設定
		setTableHead();
	}

	/**
	 * テーブルカラムに値を割り当てる。
	 */
	private void setTableHead() {
		name.setCellValueFactory(new PropertyValueFactory<>("name"));
		pak.setCellValueFactory(new PropertyValueFactory<>("pak"));
	}

	/**
	 * 左パッケージビューから選択し、ブラウザにAPIドキュメントを表示する。
	 */
	@SuppressWarnings("unchecked")
	private void treeItemSelected() {
		ObservableList<TreeItem<String>> selected = FXCollections
				.observableArrayList(packageView.getSelectionModel()
						.getSelectedItems());
		if (selected != null) {
			// With an empty selection, findFirst yields null for the service. When no package name
			// comes back, no tab is opened.
			String pak = service.getSelectedPackage(selected.stream()
					.findFirst().orElse(null));
			if (pak != null) {
				Map<String, URI> mp = (Map<String, URI>) packageView
						.getUserData();
				// mp.get returns null for a name that is not in the map; that null goes to
				// createTab.
				service.createTab(tabPane, mp.get(pak));
			}
		}
	}

	/**
	 * エンターキー押下時のアクションイベントを処理する。
	 * 
	 * @param event
	 *            {@link javafx.scene.input.KeyEvent}
	 */
	@FXML
	public void handleTreeEnter(KeyEvent event) {
		if (event.getCode().equals(KeyCode.ENTER)
				&& event.getSource() instanceof TreeView<?>) {
			treeItemSelected();
		}
	}

	/**
	 * ダブルクリック時のアクションイベントを処理する。
	 * 
	 * @param event
	 *            {@link javafx.scene.input.MouseEvent}
	 */
	@FXML
	public void handleDoubleClick(MouseEvent event) {
		// Only a double-click with the primary button on the tree itself opens a page.
		if (event.getButton().equals(MouseButton.PRIMARY)
				&& (event.getClickCount() == 2)
				&& event.getSource() instanceof TreeView<?>) {
			treeItemSelected();
		}
	}

	/**
	 * 【アプリケーション終了】ボタン押下時のアクションイベントを処理する。
	 * 
	 * @param event
	 *            {@link javafx.event.ActionEvent}
	 */
	@FXML
	public void handleExit(ActionEvent event) {
		// Ends the FX application, which leads to App.stop being called.
		Platform.exit();
	}

	/**
	 * 【JavaDocパス設定】ボタン押下時のアクションイベントを処理する。
	 * 
	 * @param event
	 *            {@link javafx.event.ActionEvent}
	 */
	@FXML
	public void handleJavaDocSetting(ActionEvent event) {
		// A new ConfigView is built on each press, so its presenter reloads the settings through
		// the service.
		ConfigView view = new ConfigView();
		Dialog<ButtonType> dialog = new Dialog<>();
		dialog.setTitle(App.TITLE);
		dialog.setDialogPane((DialogPane) view.getView());
		Optional<ButtonType> rtn = dialog.showAndWait();
		// Only YES saves. The presenter comes from the same view, so its bean holds the dialog's
		// edits. Running initialize again reloads the paths and proxy, drops the class cache and
		// rebuilds the tree.
		if (rtn.get() == ButtonType.YES) {
			// データ保存
			ConfigPresenter presenter = (ConfigPresenter) view.getPresenter();
			presenter.saveConfig();
			// 画面更新
			initialize();
		}
	}

	/**
	 * 【プロキシ設定】ボタン押下時のアクションイベントを処理する。
	 * 
	 * @param event
	 *            {@link javafx.event.ActionEvent}
	 */
	@FXML
	public void handleProxySetting(ActionEvent event) {
		ProxyView view = new ProxyView();
		Dialog<ButtonType> dialog = new Dialog<>();
		dialog.setTitle(App.TITLE);
		dialog.setDialogPane((DialogPane) view.getView());
		Optional<ButtonType> rtn = dialog.showAndWait();
		// Same flow as the path dialog: on YES the proxy is saved and initialize reapplies it to
		// the system properties and the Authenticator.
		if (rtn.get() == ButtonType.YES) {
			// データ保存
			ProxyPresenter presenter = (ProxyPresenter) view.getPresenter();
			presenter.saveProxy();
			// 画面更新
			initialize();
		}
	}

	/**
	 * クラス名キーリリース時のアクションイベントを処理する。
	 * <p>
	 * 入力文字にマッチするクラスをテーブルに設定する。<br>
	 * 初回クラス情報収集時にはキャッシュ（classList）に保存する。
	 * </p>
	 * 
	 * @param event
	 *            {@link javafx.scene.input.KeyEvent}
	 */
	@FXML
	public void handleSearchAction(KeyEvent event) {
		// Empty input leaves the table as it was.
		String word = searchField.getText();
		if ((word != null) && !word.isEmpty()) {
			// The class list is fetched once per initialize. On failure, MSG_ID_0003 is shown and
			// classList stays null, so the next key release tries again.
			if (classList == null) {
				// 新規クラス情報収集
				try {
					classList = service.getClassList(bean);
				} catch (Exception e) {
					service.showAlert(Alert.AlertType.ERROR,
							resources.getString("MSG_ID_0003"),
							e.getMessage());
					return;
				}
			}
			boolean search = false;
			// クラス検索処理設定
			RadioButton r = (RadioButton) toggleSearch.getSelectedToggle();
			// search is true for prefix matching and false for partial matching.
			if (r.equals(beginsWithMatch)) {
				search = true;
			}

			// クラス検索（キャッシュから）
			service.getSearchClassList(classList, tableRecord, word, search);
			// The service fills tableRecord in place; sorting by package name puts java.io rows
			// before java.util rows.
			tableRecord.sort(Comparator.comparing(ClassBean::getPak));
			searchList.setItems(tableRecord);
			// 列幅を自動調整する。
			service.autoSizeTableViewColumns(searchList);

			// 検索結果あり：フォーカス可
			if (tableRecord.size() > 0) {
				// The table takes part in focus traversal only when it has rows, so Tab skips an
				// empty table.
				searchList.setFocusTraversable(true);
			} else {
				searchList.setFocusTraversable(false);
			}
		}
	}

	/**
	 * クラス一覧表示エリアで、エンターキー押下時のアクションイベントを処理する。
	 * 
	 * @param event
	 *            {@link javafx.scene.input.KeyEvent}
	 */
	@FXML
	public void handleTableViewEnter(KeyEvent event) {
		// Enterで選択された項目押下された時、対象ドキュメントをタブ上に表示する。
		if (event.getCode().equals(KeyCode.ENTER) && (selectedItem != null)) {
			URI uri = selectedItem.getURI();
			// The search pane collapses only when createTab reports that a tab was opened.
			if (service.createTab(tabPane, uri)) {
				titlePane.expandedProperty().set(false);
			}
		}
	}

	/**
	 * クラス一覧表示エリアで、ダブルクリック時のアクションイベントを処理する。
	 * 
	 * @param e
	 *            {@link javafx.scene.input.MouseEvent}
	 */
	@FXML
	public void handleTableViewAction(MouseEvent e) {
		// ダブルクリックされた項目のドキュメントを開く。
		if (e.getButton().equals(MouseButton.PRIMARY) && (e.getClickCount() == 2)
				&& (selectedItem != null)) {
			URI uri = selectedItem.getURI();
			if (service.createTab(tabPane, uri)) {
				titlePane.expandedProperty().set(false);
			}
		}
	}

	/**
	 * クラス検索エリアのラジオボタン選択の変化を処理する。
	 * <p>
	 * テーブルを初期化して再表示させる。
	 * </p>
	 * 
	 * @param event
	 *            {@link javafx.event.ActionEvent}
	 */
	@FXML
	public void handleRadioChange(ActionEvent event) {
		// handleSearchAction ignores its event and reads the field and toggle again, so changing
		// the mode re-filters the current text.
		handleSearchAction(null);
	}

	/**
	 * クラス検索エリアのラジオボタンでのキー押下の変化を処理する。
	 * <p>
	 * テーブルを初期化して再表示させる。
	 * </p>
	 * 
	 * @param event
	 *            {@link javafx.scene.input.KeyEvent}
	 */
	@FXML
	public void handleRadioKeyReleased(KeyEvent event) {
		// Same re-filter as handleRadioChange, for keyboard changes of the radio selection.
		handleSearchAction(null);
	}

	/**
	 * ページ内検索を行う。
	 * 
	 * @param event
	 *            {@link javafx.event.ActionEvent}
	 */
	@FXML
	void handleSearchBoxAction(ActionEvent event) {
		// 選択中タブの内容を取得
		Tab tab = tabPane.getSelectionModel().getSelectedItem();
		// With no tab open there is no page to search.
		if (tab == null) {
			return;
		}
		Object obj = tab.getContent();
		// Only WebView tabs are searched; highlightPage receives an empty Optional when the box's
		// text is null.
		if (obj instanceof WebView) {
			WebView webView = (WebView) obj;
			service.highlightPage(webView.getEngine(),
					Optional.ofNullable(pageSearchBox.getText()));
		}
	}
}
