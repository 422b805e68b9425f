/*
 * Builds the RoboCopyGUI view inside a Scene on the JavaFX thread and changes its controls by id.
 * It then pulls the presenter's private service and bean fields by reflection and calls the
 * service directly. createBatFile writes robocopy.bat into the shared temporary folder, which is
 * read back as MS932 and compared whole, so option order, spacing and quoting must match exactly.
 * save and load round-trip the bean through a gzip-compressed XML file. Load must reject a batch
 * file and an XML file holding any other object, and a rejected load must leave the form
 * unchanged.
 */
package com.jalrorio.s8.otokiti.robocopygui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalrorio.s8.otokiti.robocopygui.business.boundary.RoboCopyGUIService;
import com.jalrorio.s8.otokiti.robocopygui.business.entity.RoboCopyGUIBean;
import com.jalrorio.s8.otokiti.robocopygui.presentation.RoboCopyGUIPresenter;
import com.jalrorio.s8.otokiti.robocopygui.presentation.RoboCopyGUIView;

import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import javafx.application.Platform;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TextInputControl;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * RoboCopyGUI の画面（App と同じ組み立て）の値からバッチファイル・設定ファイルを作る。
 */
class RoboCopyGUITest {

    /**
     * One folder for all tests; robocopy.bat written by batch() is reused as the non-settings file
     * in the load test.
     */
    @TempDir
    static Path work;

    @BeforeAll
    static void setUp() {
        // Ignores IllegalStateException when the toolkit is already running in this JVM.
        try {
            Platform.startup(() -> {});
        } catch (IllegalStateException e) {
            // 起動済み
        }
    }

    /**
     * Waits up to 30 s; failures inside the callable surface as ExecutionException.
     */
    static <T> T fx(Callable<T> c) throws Exception {
        FutureTask<T> task = new FutureTask<>(c);
        Platform.runLater(task);
        return task.get(30, TimeUnit.SECONDS);
    }

    static RoboCopyGUIView view() throws Exception {
        return fx(() -> {
            RoboCopyGUIView view = new RoboCopyGUIView();
            // The view is placed in a Scene, as App does, but never shown in a window.
            new Scene(view.getView());
            return view;
        });
    }

    @SuppressWarnings("unchecked")
    static <T> T node(RoboCopyGUIView view, String id) {
        return (T) ((Parent) view.getView()).lookup("#" + id);
    }

    /**
     * Toggles each box, so one that starts checked ends up unchecked. For example, xj starts on
     * (/XJ is in the default command), and after toggling /XJ is gone.
     */
    static void check(RoboCopyGUIView view, String... ids) {
        for (String id : ids) {
            ((CheckBox) node(view, id)).setSelected(!((CheckBox) node(view, id)).isSelected());
        }
    }

    /** プレゼンターの保持するサービスと入力値（フォームとバインド済み）を取り出す。 */
    static Object field(RoboCopyGUIView view, String name) throws Exception {
        // Throws NoSuchFieldException if the presenter no longer declares a field of that name.
        Field f = RoboCopyGUIPresenter.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(view.getPresenter());
    }

    static String batch(RoboCopyGUIView view) throws Exception {
        File bat = work.resolve("robocopy.bat").toFile();
        ((RoboCopyGUIService) field(view, "service")).createBatFile((RoboCopyGUIBean) field(view, "bean"), bat);
        // Decoded as MS932 so the Japanese paths compare as text.
        return new String(Files.readAllBytes(bat.toPath()), Charset.forName("MS932"));
    }

    static String line(String command) {
        // Expected batch text: echo off, the command, then PAUSE, each ended with the platform
        // line separator.
        return "@ECHO OFF" + System.lineSeparator() + command + System.lineSeparator() + "PAUSE" + System.lineSeparator();
    }

    @Test
    void formStartsWithTheDefaultOptions() throws Exception {
        RoboCopyGUIView view = view();
        // With no input, the command holds only the default options, with a trailing space after
        // the last one.
        assertEquals(line("ROBOCOPY /COPY:DAT /DCOPY:AT /MT:8 /XJ /R:10 /W:30 "), batch(view));
    }

    @Test
    void batchFileHoldsTheChosenOptionsQuotedInOrder() throws Exception {
        RoboCopyGUIView view = view();
        fx(() -> {
            ((TextInputControl) node(view, "source")).setText("C:\\元 フォルダ");
            ((TextInputControl) node(view, "destination")).setText("D:\\先");
            ((TextInputControl) node(view, "file")).setText("*.txt");
            ((ChoiceBox<String>) node(view, "lev")).setValue("2");
            ((ChoiceBox<String>) node(view, "ipg")).setValue("1000");
            // Toggling copyA off and copyS on turns the default DAT into DTS. Toggling dcopyA and
            // dcopyT off drops /DCOPY, and toggling xj removes /XJ.
            check(view, "s", "copyS", "copyA", "dcopyA", "dcopyT", "iar", "iah", "xas", "xao", "xj", "njs");
            ((TextInputControl) node(view, "xf")).setText("除外.txt");
            ((TextInputControl) node(view, "xd")).setText("C:\\除外");
            ((TextInputControl) node(view, "maxage")).setText("7");
            ((DatePicker) node(view, "minlad")).setValue(LocalDate.of(2026, 12, 1));
            ((TextInputControl) node(view, "log")).setText("C:\\ログ.log");
            return null;
        });
        // Source, destination, excluded names and the log path are quoted even without spaces,
        // while the file pattern is not. iar and iah combine into /IA:RH, and xas and xao into
        // /XA:SO.
        assertEquals(line("ROBOCOPY \"C:\\元 フォルダ\" \"D:\\先\" *.txt /S /LEV:2 /COPY:DTS /IPG:1000 /MT:8 /IA:RH /XA:SO "
                + "/XF \"除外.txt\" /XD \"C:\\除外\" /MAXAGE:7 /MINLAD:20261201 /R:10 /W:30 /LOG:\"C:\\ログ.log\" /NJS "), batch(view));
    }

    @Test
    void savedSettingsLoadBackIntoAFreshForm() throws Exception {
        RoboCopyGUIView view = view();
        fx(() -> {
            ((TextInputControl) node(view, "source")).setText("C:\\src");
            ((ChoiceBox<String>) node(view, "mt")).setValue("32");
            check(view, "mir", "copyT", "tee");
            return null;
        });
        File saved = work.resolve("settings.xml.gz").toFile();
        RoboCopyGUIService service = (RoboCopyGUIService) field(view, "service");
        // save reports success with true; the load test below needs this file.
        assertTrue(service.save(saved, (RoboCopyGUIBean) field(view, "bean")));

        RoboCopyGUIView fresh = view();
        // Runs on the FX thread, because the bean is bound to the fresh form's controls and
        // loading updates them.
        fx(() -> service.load(saved, (RoboCopyGUIBean) field(fresh, "bean")));
        // Identical batch text shows that every option survived the round trip, not just the ones
        // checked next.
        assertEquals(batch(view), batch(fresh));
        assertEquals("32", ((ChoiceBox<String>) node(fresh, "mt")).getValue());
        assertTrue(((CheckBox) node(fresh, "mir")).isSelected());

        File notSettings = work.resolve("robocopy.bat").toFile();
        // A file that is not gzip XML settings must raise IOException.
        assertThrows(IOException.class, () -> service.load(notSettings, (RoboCopyGUIBean) field(fresh, "bean")));

        // 設定以外のオブジェクトを持つファイルは読み込まない（XMLDecoder にクラスを作らせない）
        File other = work.resolve("other.xml.gz").toFile();
        // Writes a valid gzip XML file whose object is a list rather than a settings bean.
        try (XMLEncoder encoder = new XMLEncoder(new GZIPOutputStream(new FileOutputStream(other)))) {
            encoder.writeObject(new ArrayList<>(List.of("C:\\other")));
        }
        // Loading that list must fail with IOException and leave the form's earlier source value
        // in place.
        assertThrows(IOException.class, () -> service.load(other, (RoboCopyGUIBean) field(fresh, "bean")));
        assertEquals("C:\\src", ((TextInputControl) node(fresh, "source")).getText());
    }
}
