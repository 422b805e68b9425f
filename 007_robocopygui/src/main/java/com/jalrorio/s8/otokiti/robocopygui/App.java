/*
 * Launches the JavaFX application: start builds the RoboCopyGUIView, puts its view in a Scene
 * styled with app.css found beside this class, and shows it; stop discards the objects the
 * afterburner Injector has cached once the application ends.
 */
package com.jalrorio.s8.otokiti.robocopygui;

import com.airhacks.afterburner.injection.Injector;
import com.jalrorio.s8.otokiti.robocopygui.presentation.RoboCopyGUIView;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.stage.Stage;

public class App extends Application {
    @Override
    public void start(Stage primaryStage) throws Exception {
        String uri = getClass().getResource("app.css").toExternalForm();
        RoboCopyGUIView appView = new RoboCopyGUIView();
        Scene scene = new Scene(appView.getView());
        scene.getStylesheets().add(uri);
        primaryStage.setTitle("RoboCopyGUI");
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
