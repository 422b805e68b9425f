/*
 * FXML controller for the dialog body: fills the labels, picks the icon, shows a subset of the
 * buttons and records which one is pressed. initialize hides all four buttons, and setOptionType
 * then reveals the ones the caller asked for. Each OnAction handler stores a StatusType and hides
 * the window, which ends MessageDialog's showAndWait. A presenter serves one dialog only, because
 * status is never reset.
 */
package com.jalrorio.s8.otokiti.fxui.dialogbox.presentation;

import java.net.URL;
import java.util.ResourceBundle;

import com.jalrorio.s8.otokiti.fxui.dialogbox.presentation.MessageDialog.MessageType;
import com.jalrorio.s8.otokiti.fxui.dialogbox.presentation.MessageDialog.OptionType;
import com.jalrorio.s8.otokiti.fxui.dialogbox.presentation.MessageDialog.StatusType;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;

public class MessageDialogBoxPresenter implements Initializable {
	@FXML private Pane rootPane;
	@FXML private Label message;
	@FXML private Label detail;
	@FXML private ImageView icon;
	@FXML private Button yesBtn;
	@FXML private Button noBtn;
	@FXML private Button cancelBtn;
	@FXML private Button okBtn;
	
	// ユーザの押下したボタン種別（未押下時は初期値）
	private StatusType status = StatusType.CLOSED_OPTION;

	/**
	 * 押下ボタンのアクセサ
	 */
	public StatusType getStatus() {
		return status;
	}
	
	/**
	 * メッセージラベルのセッター
	 *
	 * @param message メッセージ
	 */
	public void setMessage(String message) {
		// Works only after the FXML has been loaded, because the label is injected.
		this.message.setText(message);
	}
	
	/**
	 * 詳細メッセージをセット
	 * 
	 * @param detail 詳細メッセージ
	 */
	public void setDetail(String detail) {
		// The short overloads pass null here, which leaves the detail label empty.
		this.detail.setText(detail);
	}
	
	/**
	 * FXMLファイルの初期化後に実行
	 */
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		// 各ボタンのvisibleの初期化
		yesBtn.setVisible(false);
		// Invisible buttons still take layout space, because only visibility changes and not the
		// managed flag.
		noBtn.setVisible(false);
		cancelBtn.setVisible(false);
		okBtn.setVisible(false);
	}
	
	/**
	 * アイコンの設定
	 * 
	 * @param messageType メッセージの種別情報
	 */
	public void setMessageType(MessageType messageType) {
		// メッセージ種別からイメージファイルを読み込み、ImageView objectにセット
		switch (messageType) {
		case ERROR_MESSAGE:
			// The image is loaded from a path relative to this class's package; a null messageType
			// makes the switch throw NullPointerException.
			icon.setImage(new Image(getClass().getResourceAsStream("resource/error.png")));
			break;
		case INFORMATION_MESSAGE:
			icon.setImage(new Image(getClass().getResourceAsStream("resource/info.png")));
			break;
		case WARNING_MESSAGE:
			icon.setImage(new Image(getClass().getResourceAsStream("resource/warning.png")));
			break;
		case QUESTION_MESSAGE:
			icon.setImage(new Image(getClass().getResourceAsStream("resource/question.png")));
			break;
		// PLAIN_MESSAGE lands here and leaves the icon unset.
		default:
			break;
		}
	}
	
	/**
	 * 表示ボタン、デフォルトフォーカスの設定
	 * 
	 * @param optionType 表示ボタンの種別
	 */
	public void setOptionType(OptionType optionType) {
		switch (optionType) {
		case DEFAULT_OPTION:
			okBtn.setVisible(true);
			// The focus request is deferred because the stage is not yet shown; it runs inside
			// showAndWait's event loop after the window appears.
			Platform.runLater(() -> okBtn.requestFocus());
			break;
		case YES_NO_OPTION:
			yesBtn.setVisible(true);
			noBtn.setVisible(true);
			Platform.runLater(() -> yesBtn.requestFocus());
			break;
		case YES_NO_CANCEL_OPTION:
			yesBtn.setVisible(true);
			noBtn.setVisible(true);
			cancelBtn.setVisible(true);
			Platform.runLater(() -> yesBtn.requestFocus());
			break;
		case OK_CANCEL_OPTION:
			// Both buttons are shown, but the default focus goes to OK, not Cancel.
			cancelBtn.setVisible(true);
			okBtn.setVisible(true);
			Platform.runLater(() -> okBtn.requestFocus());
			break;
		default:
			break;
		}
	}
	
	/**
	 * Yesボタン押下時のイベントリスナー
	 */
	public void yesBtnOnAction() {
		status = StatusType.YES_OPTION;
		// Hiding the window ends the caller's showAndWait, which then reads the status set on the
		// line above.
		rootPane.getScene().getWindow().hide();
	}
	
	/**
	 * Noボタン押下時のイベントリスナー
	 */
	public void noBtnOnAction() {
		status = StatusType.NO_OPTION;
		rootPane.getScene().getWindow().hide();
	}
	
	/**
	 * キャンセルボタン押下時のイベントリスナー
	 */
	public void cancelBtnOnAction() {
		status = StatusType.CANCEL_OPTION;
		rootPane.getScene().getWindow().hide();
	}
	
	/**
	 * OKボタン押下時のイベントリスナー
	 */
	public void okBtnOnAction() {
		status = StatusType.OK_OPTION;
		rootPane.getScene().getWindow().hide();
	}
}
