/*
 * Starts the JavaFX viewer. start loads app.css from beside this class, uses the afterburner
 * view's FXML root as the scene, and shows the stage under TITLE. stop runs when the application
 * ends and clears the injector's state.
 */
package com.jalrorio.s8.otokiti.javaapiviewer;

import com.airhacks.afterburner.injection.Injector;
import com.jalrorio.s8.otokiti.javaapiviewer.presentation.JavaApiViewerView;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.stage.Stage;

/**
 * APIドキュメントブラウザ アプリケーションクラス。
 *
 */
public class App extends Application {

    /** アプリケーションタイトル。 */
    public static final String TITLE = "JavaAPIViewer";

    /**
     * ページ内検索で使用する window.find の呼び出し文字列。
     */
    public static final String FIND_FUNCTION = "window.find(\"{0}\", false, false, true, false, true, false)";

    /**
     * The stylesheet is resolved relative to this class's package, so app.css must sit in the same
     * resource folder.
     */
    @Override public void start(Stage primaryStage) throws Exception {

        // CSS
        String uri = getClass().getResource("app.css").toExternalForm();

        // View
        JavaApiViewerView view = new JavaApiViewerView();

        // Scene
        Scene scene = new Scene(view.getView());
        scene.getStylesheets().add(uri);

        primaryStage.setTitle(TITLE);
        primaryStage.setScene(scene);
        primaryStage.show();
    }

    @Override public void stop() throws Exception {
        // Clears every instance afterburner's Injector has created and cached for injection.
        Injector.forgetAll();
    }

    public static void main(String... args) {
        launch(args);
    }
}
