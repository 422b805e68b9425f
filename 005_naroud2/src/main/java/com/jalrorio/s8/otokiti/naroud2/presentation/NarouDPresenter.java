/*
 * Controller for the download screen. When the FXML loads, it reads the saved settings through the
 * injected service, binds every form control to a DownloadConfigBean, fills the two choice lists
 * and copies the settings into the form. The two save handlers copy form values back into the
 * settings object and persist it. The download handler splits the text area into lines, applies
 * proxy settings from the saved config and restarts a reusable background task service with those
 * lines. Task state events lock the config tabs, text area and button while a run is going and
 * unlock them on success, failure or cancel; destroy cancels a running task at shutdown.
 */
package com.jalrorio.s8.otokiti.naroud2.presentation;

import com.jalrorio.s8.otokiti.naroud2.entity.CustomListElement;
import com.jalrorio.s8.otokiti.naroud2.entity.DownloadConfigBean;
import com.jalrorio.s8.otokiti.naroud2.entity.NarouDConfigBean;
import com.jalrorio.s8.otokiti.naroud2.entity.NarouDTaskResult;
import com.jalrorio.s8.otokiti.naroud2.service.NarouDService;
import com.jalrorio.s8.otokiti.naroud2.service.NarouDTaskService;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.concurrent.WorkerStateEvent;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.PasswordField;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.Tab;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;

import javax.inject.Inject;

/**
 * プレゼンタ<br>
 * <p>
 * ユーザ入力の受付、がんばる
 * </p>
 */
public class NarouDPresenter implements Initializable {

    /**
     * Filled in by FXMLLoader from the matching fx:id entries before initialize is called.
     */
    @FXML private TextArea downloadArea;
    @FXML private TextField messageText;
    @FXML private ProgressBar progressBar;
    @FXML private Button downloadButton;
    @FXML private ChoiceBox<CustomListElement> code;
    @FXML private ChoiceBox<CustomListElement> kaigyo;
    @FXML private CheckBox solid;
    @FXML private CheckBox addPrefix;
    @FXML private CheckBox addSuffix;
    @FXML private TextField proxyHost;
    @FXML private TextField proxyPort;
    @FXML private TextField userName;
    @FXML private PasswordField password;
    @FXML private Tab registTab;
    @FXML private Tab configTab;
    @FXML private Tab connectTab;

    /**
     * Used from initialize onward for loading, list items, decryption and alerts, so it has to be
     * injected by the time the FXML is loaded.
     */
    @Inject
    private NarouDService service;
    private ResourceBundle resources;
    /**
     * The saved settings as loaded. The save handlers update and rewrite this same object. The
     * download handler reads proxy values from it, not from the form.
     */
    private NarouDConfigBean config;
    /**
     * Created once and reused for every download through restart, so the handlers set on it remain
     * attached between runs.
     */
    private NarouDTaskService taskService;
    /**
     * Form model bound two-way to the controls; reading it gives the current on-screen values.
     */
    private DownloadConfigBean bean;

    /* (非 Javadoc)
     * @see javafx.fxml.Initializable#initialize(java.net.URL, java.util.ResourceBundle)
     */
    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // リソースバンドル
        this.resources = resources;
        // 初期化
        initialize();
    }

    /**
     * 初期表示時<br>
     * <ul>
     * <li>コンフィグ読み込み</li>
     * <li>バインド設定</li>
     * <li>画面制御</li>
     * </ul>
     */
    private void initialize() {
        // Any exception here, for example from loadConfig or decrypt, skips the rest of the setup
        // and is shown in an error alert. Fields assigned before the failure keep their values.
        try {
            // 設定読み込み
            config = service.loadConfig();
            // タスク作成
            taskService = new NarouDTaskService();
            // バインド
            bean = new DownloadConfigBean();
            // The bindings are made before any value is set, so each later bean.setX also updates
            // its control. With bindBidirectional, the bean's property first takes the control's
            // current value, and after that the two stay in step.
            bean.downloadAreaProperty().bindBidirectional(downloadArea.textProperty());
            bean.codeProperty().bindBidirectional(code.valueProperty());
            bean.kaigyoProperty().bindBidirectional(kaigyo.valueProperty());
            bean.solidProperty().bindBidirectional(solid.selectedProperty());
            bean.addPrefixProperty().bindBidirectional(addPrefix.selectedProperty());
            bean.addSuffixProperty().bindBidirectional(addSuffix.selectedProperty());
            bean.proxyHostProperty().bindBidirectional(proxyHost.textProperty());
            bean.proxyPortProperty().bindBidirectional(proxyPort.textProperty());
            bean.userNameProperty().bindBidirectional(userName.textProperty());
            bean.passwordProperty().bindBidirectional(password.textProperty());
            // 選択肢作成
            code.getItems().clear();
            code.getItems().addAll(service.createCodeItems());
            // Preselects the first choice so the form has a value even when the saved config holds
            // no code. An empty list leaves the value null.
            if (code.getItems().size() > 0) {
                code.setValue(code.getItems().get(0));
            }
            kaigyo.getItems().clear();
            kaigyo.getItems().addAll(service.createKaigyoItems());
            if (kaigyo.getItems().size() > 0) {
                kaigyo.setValue(kaigyo.getItems().get(0));
            }
            // コンフィグ設定
            String code = config.getCode();
            // Looks up the element whose key equals the saved key. If the saved key matches the
            // second item, that item is selected. If it matches no item, the value is set to null,
            // which clears the default chosen above.
            if (code != null) {
                bean.setCode(this.code.getItems().stream()
                    .filter(i -> i.getKey().equals(code)).findFirst().orElse(null));
            }
            String kaigyo = config.getKaigyo();
            if (kaigyo != null) {
                bean.setKaigyo(this.kaigyo.getItems().stream()
                    .filter(i -> i.getKey().equals(kaigyo)).findFirst().orElse(null));
            }
            // The config's getters are primitive, so a flag never set on the config arrives here
            // as false.
            bean.setSolid(config.isSolid());
            bean.setAddPrefix(config.isAddPrefix());
            bean.setAddSuffix(config.isAddSuffix());
            bean.setProxyHost(config.getProxyHost());
            bean.setProxyPort(config.getProxyPort());
            bean.setUserName(config.getUserName());
            // パスワードは復号化
            bean.setPassword(service.decrypt(config.getPassword()));

        } catch (Exception ex) {
            // resources was assigned before this method ran, so the message lookup works even when
            // setup fails.
            service.showAlert(Alert.AlertType.ERROR, resources.getString("MSG_ID_0001"), ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * ユーザ操作待ち開始時
     */
    public void show() {
        // 入力フォーカスセット
        this.downloadArea.requestFocus();
    }

    /**
     * 終了要求時処理
     */
    public void destroy() {
        // Called from App.stop. A task that is not running is left alone. An exception from cancel
        // is only printed, so shutdown goes on.
        try {
            // 実行中であれば停止(キャンセル)する
            if (taskService != null && taskService.isRunning()) {
                taskService.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存ボタン押下時<br>
     * <br>
     * <ul>
     * <li>設定保存</li>
     * </ul>
     * @param event
     */
    @FXML
    public void handleSave(ActionEvent event) {
        try {
            // Stores only the keys of the selected elements and the three flags; the proxy fields
            // are written by handleConnectSave. Both handlers save the whole config object, so
            // each one also persists whatever the other last put into it.
            config.setCode(bean.getCode().getKey());
            config.setKaigyo(bean.getKaigyo().getKey());
            config.setSolid(bean.isSolid());
            config.setAddPrefix(bean.isAddPrefix());
            config.setAddSuffix(bean.isAddSuffix());
            service.saveConfig(config);
        } catch (Exception ex) {
            service.showAlert(Alert.AlertType.ERROR, resources.getString("MSG_ID_0003"), ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * 接続保存ボタン押下時<br>
     * <br>
     * <ul>
     * <li>設定保存</li>
     * </ul>
     * @param event
     */
    @FXML
    public void handleConnectSave(ActionEvent event) {
        try {
            config.setProxyHost(bean.getProxyHost());
            config.setProxyPort(bean.getProxyPort());
            config.setUserName(bean.getUserName());
            // パスワードは暗号化
            config.setPassword(service.encrypt(bean.getPassword()));
            service.saveConfig(config);
        } catch (Exception ex) {
            service.showAlert(Alert.AlertType.ERROR, resources.getString("MSG_ID_0003"), ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * ダウンロードボタン押下処理<br>
     * <br>
     * <ul>
     * <li>実行サービスセット</li>
     * <li>タスク実行</li>
     * </ul>
     * @param event
     */
    @FXML
    public void handleDownload(ActionEvent event) {
        // An unset or empty text area makes the click do nothing.
        if (bean.getDownloadArea() == null || bean.getDownloadArea().length() == 0) {
            return;
        }
        // テキストエリアからの入力文字列を改行で分割
        String[] ncodeArray = bean.getDownloadArea().split("\n");
        // The length is zero when the text is only line breaks; for example, "\n\n" splits to an
        // empty array.
        if (ncodeArray.length == 0) {
            return;
        }

        // プロキシ設定
        if (config.getProxyHost() != null && !config.getProxyHost().isEmpty()) {
            if (config.getProxyHost() != null && !config.getProxyHost().isEmpty()) {
                System.setProperty("http.proxyHost", config.getProxyHost());
                System.setProperty("http.proxyPort", config.getProxyPort());
                // The default authenticator is installed JVM-wide only when both the user name and
                // the stored password are non-empty. It reads the config each time it is asked, so
                // it uses whatever the config holds at that moment.
                if (config.getUserName() != null && !config.getUserName().isEmpty() && config.getPassword() != null && !config.getPassword().isEmpty()) {
                    // ユーザID, パスワードがセットされていれば、デフォルト認証をセット
                    Authenticator.setDefault(new Authenticator() {
                       @Override
                       protected PasswordAuthentication getPasswordAuthentication() {
                          String userName = config.getUserName();
                          String password = config.getPassword();
                          try {
                            // パスワードは復号化
                            password = service.decrypt(password);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                          return new PasswordAuthentication(userName, password.toCharArray());
                       }
                    });
                }
             }
        }

        // タスク準備
        taskService.setNcodeArray(ncodeArray);
        taskService.setConfig(config);
        taskService.restart();

        /*
         * 一時実行中イベント
         * 
         * ・設定画面操作制御
         * ・ダウンロード画面制御
         */
        taskService.setOnRunning(new EventHandler<WorkerStateEvent>() {
            @Override
            public void handle(WorkerStateEvent event) {
                // ロック
                configTab.setDisable(true);
                connectTab.setDisable(true);
                // ロック
                downloadArea.setEditable(false);
                // ボタン使用不可
                downloadButton.setDisable(true);
                // 進捗バインド
                // 空状態に初期化後、タスクの値を参照させる
                progressBar.progressProperty().unbind();
                // Progress and message follow the service's properties for as long as they are
                // bound; nothing here unbinds them after the run.
                progressBar.progressProperty().bind(taskService.progressProperty());
                messageText.textProperty().bind(taskService.messageProperty());
            }
        });

        /*
         * 一時実行完了
         * 
         * ・設定画面解錠
         * ・ダウンロード画面解錠
         */
        taskService.setOnSucceeded(e -> {
            // 解錠
            configTab.setDisable(false);
            connectTab.setDisable(false);
            // 解錠
            downloadArea.setEditable(true);
            // ボタン使用可
            downloadButton.setDisable(false);
            // 実行結果
            NarouDTaskResult result = taskService.getValue();
            if (result.isRtn()) {
                service.showAlert(Alert.AlertType.INFORMATION, resources.getString("MSG_ID_0002"));
            } else {
                service.showAlert(Alert.AlertType.ERROR, resources.getString("MSG_ID_0004"), result.getError().toString());
            }
        });
        // Failure means the task threw instead of returning a result. The same controls are
        // unlocked and a fixed message is shown without the exception text.
        taskService.setOnFailed(e -> {
            // 解錠
            configTab.setDisable(false);
            connectTab.setDisable(false);
            // 解錠
            downloadArea.setEditable(true);
            // ボタン使用可
            downloadButton.setDisable(false);
            // 異常メッセージの表示
            service.showAlert(Alert.AlertType.ERROR, resources.getString("MSG_ID_0005"));
        });
        /*
         * キャンセル時処理
         * 
         * ・設定画面解錠
         * ・ダウンロード画面解錠
         */
        taskService.setOnCancelled(e -> {
            // 解錠
            configTab.setDisable(false);
            connectTab.setDisable(false);
            // 解錠
            downloadArea.setEditable(true);
            // ボタン使用可
            downloadButton.setDisable(false);
        });
    }
}
