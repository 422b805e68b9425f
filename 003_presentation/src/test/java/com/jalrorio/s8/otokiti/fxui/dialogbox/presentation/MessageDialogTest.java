/*
 * Shows MessageDialog on the JavaFX thread and answers it from a task queued before the dialog
 * opens. Each test first registers an action with onDialog and then calls the blocking show method
 * through fx. While the modal dialog waits, its nested event loop runs the polling task, which
 * finds the dialog window, records its title, labels and visible buttons, and presses a button or
 * closes the window. The value returned by the show call is checked afterwards.
 */
package com.jalrorio.s8.otokiti.fxui.dialogbox.presentation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jalrorio.s8.otokiti.fxui.dialogbox.presentation.MessageDialog.MessageType;
import com.jalrorio.s8.otokiti.fxui.dialogbox.presentation.MessageDialog.OptionType;
import com.jalrorio.s8.otokiti.fxui.dialogbox.presentation.MessageDialog.StatusType;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * MessageDialog を JavaFX スレッドで表示し、表示内容を確かめてからボタンを押す（または閉じる）。
 */
class MessageDialogTest {

    /**
     * A visible owner window; onDialog skips it when looking for the dialog.
     */
    private static Stage owner;

    @BeforeAll
    static void setUp() throws Exception {
        try {
            // startup throws IllegalStateException when the toolkit is already running, for
            // example when another test class started it in the same JVM.
            Platform.startup(() -> {});
        } catch (IllegalStateException e) {
            // 起動済み
        }
        // Keeps the FX platform alive when the last dialog closes.
        Platform.setImplicitExit(false);
        owner = fx(() -> {
            Stage stage = new Stage();
            stage.setTitle("owner");
            stage.show();
            return stage;
        });
    }

    static <T> T fx(Callable<T> c) throws Exception {
        // Runs the callable on the FX thread and waits up to 30 s; an exception in the callable
        // comes back wrapped by get.
        FutureTask<T> task = new FutureTask<>(c);
        Platform.runLater(task);
        return task.get(30, TimeUnit.SECONDS);
    }

    /** ダイアログが表示されたら action を実行する。 */
    static void onDialog(Consumer<Stage> action) {
        // Requeues itself on every FX turn until some window other than the owner is showing. It
        // must be called before the show method, because that call blocks the FX thread in its
        // modal loop.
        Platform.runLater(() -> {
            for (Window w : Window.getWindows()) {
                if (w != owner && w.isShowing()) {
                    // The action is queued once more, so it runs on a later turn, after the dialog
                    // has finished appearing.
                    Platform.runLater(() -> action.accept((Stage) w));
                    return;
                }
            }
            onDialog(action);
        });
    }

    static List<String> visibleButtons(Stage dialog) {
        // Lists the texts of the visible buttons in scene order, so hidden buttons for unused
        // options are left out.
        return dialog.getScene().getRoot().lookupAll(".button").stream().filter(n -> n.isVisible())
                .map(n -> ((Button) n).getText()).collect(Collectors.toList());
    }

    static String text(Stage dialog, String id) {
        return ((Label) ((Parent) dialog.getScene().getRoot()).lookup("#" + id)).getText();
    }

    @Test
    void messageDialogShowsMessageDetailTitleAndOk() throws Exception {
        StringBuilder seen = new StringBuilder();
        onDialog(d -> {
            // The dialog is expected to take the owner's title and show the message, the detail
            // and a single OK button.
            seen.append(d.getTitle()).append('|').append(text(d, "message")).append('|').append(text(d, "detail")).append('|').append(visibleButtons(d));
            ((Button) d.getScene().getRoot().lookup("#okBtn")).fire();
        });
        fx(() -> {
            MessageDialog.showMessageDialog(owner, "保存しました。", "詳細", MessageType.ERROR_MESSAGE);
            return null;
        });
        assertEquals("owner|保存しました。|詳細|[OK]", seen.toString());
    }

    @Test
    void confirmDialogShowsTheButtonsOfTheOptionTypeAndReturnsThePressedOne() throws Exception {
        StringBuilder seen = new StringBuilder();
        onDialog(d -> {
            seen.append(d.getTitle()).append(text(d, "detail")).append(visibleButtons(d));
            ((Button) d.getScene().getRoot().lookup("#noBtn")).fire();
        });
        // YES_NO_CANCEL shows three buttons; pressing noBtn makes the call return NO_OPTION.
        assertEquals(StatusType.NO_OPTION, fx(() -> MessageDialog.showConfirmDialog(owner, "保存しますか？", "確認",
                OptionType.YES_NO_CANCEL_OPTION, MessageType.QUESTION_MESSAGE)));
        assertEquals("owner確認[はい, いいえ, 取消]", seen.toString());

        // OK_CANCEL with cancelBtn pressed returns CANCEL_OPTION.
        onDialog(d -> ((Button) d.getScene().getRoot().lookup("#cancelBtn")).fire());
        assertEquals(StatusType.CANCEL_OPTION, fx(() -> MessageDialog.showConfirmDialog(owner, "続けますか？", "確認",
                OptionType.OK_CANCEL_OPTION, MessageType.WARNING_MESSAGE)));
    }

    @Test
    void closingTheConfirmDialogReturnsClosedOption() throws Exception {
        // Closing the window without pressing a button returns CLOSED_OPTION; this overload takes
        // no title.
        onDialog(Stage::close);
        assertEquals(StatusType.CLOSED_OPTION, fx(() -> MessageDialog.showConfirmDialog(owner, "削除しますか？",
                OptionType.YES_NO_OPTION, MessageType.INFORMATION_MESSAGE)));
    }
}
