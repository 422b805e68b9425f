/*
 * Static helpers that show a window-modal JavaFX message or confirm dialog and block until it is
 * dismissed. The shorter overloads pass a null detail or take the title from the owner Stage, then
 * forward to the full versions. Each call builds a new MessageDialogBoxView, its presenter and a
 * UTILITY stage, fills the presenter, then calls showAndWait. That call must run on the JavaFX
 * application thread. The confirm versions read the presenter's status after the wait ends and
 * return it.
 */
package com.jalrorio.s8.otokiti.fxui.dialogbox.presentation;

import javafx.scene.Scene;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;

/**
 * JavaFXでのメッセージダイアログ実装
 */
public class MessageDialog {
	// メッセージの種別。SwingのJOptionPaneのオプション種別を踏襲
	// 各種別のアイコン画像のみが異なる。表示されるボタンは自由
	public enum MessageType {
		/**
		 * PLAIN_MESSAGE sets no icon, because the presenter's switch has no case for it.
		 */
		ERROR_MESSAGE,
		INFORMATION_MESSAGE,
		WARNING_MESSAGE,
		QUESTION_MESSAGE,
		PLAIN_MESSAGE;
	}
	
	// 表示ボタンの種別。SwingのJOptionPaneのオプション種別を踏襲
	public enum OptionType {
		/**
		 * DEFAULT_OPTION shows only OK; the other types show the buttons in their names.
		 */
		DEFAULT_OPTION,
		YES_NO_OPTION,
		YES_NO_CANCEL_OPTION,
		OK_CANCEL_OPTION;
	}
	
	// ユーザの押下したボタン情報
	public enum StatusType {
		YES_OPTION,
		NO_OPTION,
		CANCEL_OPTION,
		OK_OPTION,
		/**
		 * Returned when the window is closed without pressing a button, since it is the
		 * presenter's initial status.
		 */
		CLOSED_OPTION;
	}
	
	/**
	 * The title comes from owner.getTitle(), so a null owner throws NullPointerException in these
	 * Stage overloads.
	 */
	public static void showMessageDialog(Stage owner, String message, MessageType messageType) {
		showMessageDialog(owner, message, null, owner.getTitle(), messageType);
	}
	
	public static void showMessageDialog(Window owner, String message, String title, MessageType messageType) {
		showMessageDialog(owner, message, null, title, messageType);
	}
	
	public static void showMessageDialog(Stage owner, String message, String detail, MessageType messageType) {
		showMessageDialog(owner, message, detail, owner.getTitle(), messageType);
	}
	
	public static void showMessageDialog(Window owner, String message, String detail, String title, MessageType messageType) {
		MessageDialogBoxView messageDialogBoxView = new MessageDialogBoxView();
		// The cast is needed because getPresenter returns Object; the presenter's FXML fields are
		// injected once the view is loaded.
		var messageDialogBoxPresenter = (MessageDialogBoxPresenter)messageDialogBoxView.getPresenter();
		
		Stage dialogBox = new Stage(StageStyle.UTILITY);
		Scene scene = new Scene(messageDialogBoxView.getView());
		dialogBox.setScene(scene);
		// initOwner and initModality only work before the stage is first shown; WINDOW_MODAL
		// blocks input to the owner window, not to the whole application.
		dialogBox.initOwner(owner);
		dialogBox.initModality(Modality.WINDOW_MODAL);
		dialogBox.setTitle(title);
		dialogBox.setResizable(false);
		
		// メッセージプロパティの設定
		messageDialogBoxPresenter.setMessage(message);
		messageDialogBoxPresenter.setDetail(detail);
		// A message dialog always offers only the OK button, and its result is discarded.
		messageDialogBoxPresenter.setOptionType(OptionType.DEFAULT_OPTION);
		messageDialogBoxPresenter.setMessageType(messageType);
		
		// メッセージダイアログの表示
		dialogBox.showAndWait();
		
		dialogBox.close();
	}
	
	public static StatusType showConfirmDialog(Stage owner, String message, OptionType optionType, MessageType messageType) {
		return showConfirmDialog(owner, message, null, owner.getTitle(), optionType, messageType);
	}
	
	public static StatusType showConfirmDialog(Window owner, String message, String title, OptionType optionType, MessageType messageType) {
		return showConfirmDialog(owner, message, null, title, optionType, messageType);
	}
	
	public static StatusType showConfirmDialog(Stage owner, String message, String detail, OptionType optionType, MessageType messageType) {
		return showConfirmDialog(owner, message, detail, owner.getTitle(), optionType, messageType);
	}
	
	/**
	 * Same setup as showMessageDialog, except that the caller chooses the buttons and gets the
	 * pressed one back.
	 */
	public static StatusType showConfirmDialog(Window owner, String message, String detail, String title, OptionType optionType, MessageType messageType) {
		MessageDialogBoxView messageDialogBoxView = new MessageDialogBoxView();
		var messageDialogBoxPresenter = (MessageDialogBoxPresenter)messageDialogBoxView.getPresenter();
		
		Stage dialogBox = new Stage(StageStyle.UTILITY);
		Scene scene = new Scene(messageDialogBoxView.getView());
		dialogBox.setScene(scene);
		dialogBox.initOwner(owner);
		dialogBox.initModality(Modality.WINDOW_MODAL);
		dialogBox.setTitle(title);
		dialogBox.setResizable(false);
		
		// メッセージプロパティの設定
		messageDialogBoxPresenter.setMessage(message);
		messageDialogBoxPresenter.setDetail(detail);
		messageDialogBoxPresenter.setOptionType(optionType);
		messageDialogBoxPresenter.setMessageType(messageType);
				
		// ダイアログの表示
		dialogBox.showAndWait();
		
		// ユーザの押下したボタンを取得
		StatusType status = messageDialogBoxPresenter.getStatus();
		
		// By now the status is either the button the user pressed or CLOSED_OPTION if the
		// title-bar close was used.
		dialogBox.close();
		
		// ステータスを返す
		return status;
	}
}
