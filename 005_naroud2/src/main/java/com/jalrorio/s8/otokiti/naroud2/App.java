/*
 * Starts the JavaFX application: it builds the FXML-backed view, puts it in a scene styled with
 * app.css from this class's package, shows the window, then tells the presenter to begin. On
 * shutdown it asks the same presenter to cancel any running download, then clears the injector's
 * cached instances.
 */
package com.jalrorio.s8.otokiti.naroud2;

import com.airhacks.afterburner.injection.Injector;
import com.jalrorio.s8.otokiti.naroud2.presentation.NarouDPresenter;
import com.jalrorio.s8.otokiti.naroud2.presentation.NarouDView;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.stage.Stage;

public class App extends Application {
    public static final String TITLE = "NarouD2";
    public static final String TOP_URL = "http://syosetu.com/";
    public static final String PAGE_URL = "http://ncode.syosetu.com";
    public static final String MITEMIN_URL = "mitemin.net";
    /**
     * Kept from start so that stop can reach the same presenter. It is held as Object and
     * type-checked before each use, so a different presenter type is simply skipped.
     */
    private Object presenter;

    /* (非 Javadoc)
     * @see javafx.application.Application#start(javafx.stage.Stage)
     */
    @Override
    public void start(Stage primaryStage) throws Exception {
        String uri = getClass().getResource("app.css").toExternalForm();
        NarouDView view = new NarouDView();

        Scene scene = new Scene(view.getView());
        scene.getStylesheets().add(uri);

        primaryStage.setTitle(TITLE);
        primaryStage.setScene(scene);
        primaryStage.show();

        // プレゼンタ起動
        presenter = view.getPresenter();
        if (presenter instanceof NarouDPresenter) {
            NarouDPresenter p = (NarouDPresenter) presenter;
            p.show();
        }
    }

    /* (非 Javadoc)
     * @see javafx.application.Application#stop()
     */
    @Override
    public void stop() throws Exception {
        // プレゼンタ終了
        if (presenter instanceof NarouDPresenter) {
            NarouDPresenter p = (NarouDPresenter) presenter;
            p.destroy();
        }
        // Runs after the presenter's destroy, so the injector's cached objects are dropped only
        // once the presenter is done with them.
        Injector.forgetAll();
    }

    /**
     * @param args
     */
    public static void main(String ... args) {
        launch(args);
    }

}
