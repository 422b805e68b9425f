/*
 * Starts an undecorated JavaFX window with a transparent scene fill and the app.css stylesheet
 * found beside this class. On shutdown it clears the afterburner injector's cached instances.
 */
package com.jalrorio.s8.otokiti.qrck;

import com.airhacks.afterburner.injection.Injector;
import com.jalrorio.s8.otokiti.qrck.presentation.QRcKView;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class App extends Application {
	@Override
	public void start(Stage primaryStage) throws Exception {
		String uri = getClass().getResource("app.css").toExternalForm();
		QRcKView view = new QRcKView();
		Scene scene = new Scene(view.getView());
		scene.getStylesheets().add(uri);
		// A null fill together with the TRANSPARENT stage style lets the desktop show through
		// wherever the styled view leaves the window clear.
		scene.setFill(null);
		primaryStage.initStyle(StageStyle.TRANSPARENT);
		primaryStage.setTitle("QRcK");
		primaryStage.setScene(scene);
		primaryStage.show();
	}

	@Override
	public void stop() throws Exception {
		Injector.forgetAll();
	}

	public static void main(String... args) {
		launch(args);
	}
}
