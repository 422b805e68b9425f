/*
 * A JavaFX application that asks a yes/no/cancel question with MessageDialog, then shows the
 * returned status in an information dialog and also prints it to standard output.
 */
package com.jalrorio.s8.otokiti.fxui.dialogbox.example;

import com.jalrorio.s8.otokiti.fxui.dialogbox.presentation.MessageDialog;
import com.jalrorio.s8.otokiti.fxui.dialogbox.presentation.MessageDialog.MessageType;
import com.jalrorio.s8.otokiti.fxui.dialogbox.presentation.MessageDialog.OptionType;
import com.jalrorio.s8.otokiti.fxui.dialogbox.presentation.MessageDialog.StatusType;

import javafx.application.Application;
import javafx.stage.Stage;

/**
 * MessageDialog の使用例。確認ダイアログで押されたボタンをメッセージダイアログで表示する。
 */
public class MessageDialogExample extends Application {
	@Override
	public void start(Stage primaryStage) {
		primaryStage.setTitle("MessageDialog");
		StatusType status = MessageDialog.showConfirmDialog(primaryStage, "保存しますか？", "変更があります。",
				OptionType.YES_NO_CANCEL_OPTION, MessageType.QUESTION_MESSAGE);
		// The status appears in the message and the console through its toString.
		MessageDialog.showMessageDialog(primaryStage, "押されたボタン：" + status, MessageType.INFORMATION_MESSAGE);
		System.out.println(status);
	}

	public static void main(String... args) {
		// launch creates an instance of this class and calls start with the primary stage on the
		// JavaFX application thread.
		launch(args);
	}
}
