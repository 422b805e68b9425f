/*
 * Drives the NarouD2 screen without a visible window: each test builds a view on the JavaFX
 * thread, sets controls found by id, and calls the presenter's save, connection-save and download
 * handlers directly. It then checks the settings file, the downloaded text files and the header of
 * the alert that reports the result. Setup writes two chapter files into a temporary folder and
 * starts a child java process that serves them over loopback as an HTTP proxy requiring a user and
 * password. It also points user.dir and user.home at that folder, and the tests expect naroud2.xml
 * and the download folder there. All tests share the folder, the server process and the running
 * JavaFX platform.
 */
package com.jalrorio.s8.otokiti.naroud2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalrorio.s8.otokiti.naroud2.entity.CustomListElement;
import com.jalrorio.s8.otokiti.naroud2.presentation.NarouDPresenter;
import com.jalrorio.s8.otokiti.naroud2.presentation.NarouDView;
import com.jalrorio.s8.otokiti.naroud2.service.CipherBlowfish;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Parent;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TextInputControl;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * NarouD2 の画面からダウンロード・設定保存を行う。小説サイトは stubs/NovelSiteStub をプロキシとして使う。
 */
class NarouDTest {

    /**
     * Decodes files written when the Shift_JIS (Windows-31j) choice is selected.
     */
    private static final Charset MS932 = Charset.forName("Windows-31j");

    @TempDir
    static Path work;

    /**
     * Child server process, kept so tearDown can stop it.
     */
    private static Process stub;
    /**
     * Proxy port typed into the proxyPort field by download().
     */
    private static String port;

    @BeforeAll
    static void setUp() throws Exception {
        Path novel = Files.createDirectories(work.resolve("novels/n1234ab"));
        Files.writeString(novel.resolve("1.txt"), "第一話\n#前書き\n前書きです。\n#本文\n朝が来た\u301c。\n「A&B」は<良い>\u2212\n[挿絵:朝の風景]\n#後書き\n後書きです。\n");
        Files.writeString(novel.resolve("2.txt"), "第二話\n夜が来た。\n");
        // プロキシとしてユーザ・パスワードを求める
        stub = new ProcessBuilder("java", "../stubs/NovelSiteStub.java", "0", work.resolve("novels").toString(), "hanako:s3cret").start();
        // Blocks until the server prints its first line. The port is the text after the last
        // space, so with PORT 0 the real free port is read here.
        String line = new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
        port = line.substring(line.lastIndexOf(' ') + 1);
        // The tests read naroud2.xml and download/ under work, so they rely on this setting.
        System.setProperty("user.dir", work.toString());
        // パスワードの鍵ファイルもテストのフォルダに
        System.setProperty("user.home", work.toString());
        try {
            // Platform.startup throws IllegalStateException when the toolkit is already running in
            // this JVM, for example when another test class started it.
            Platform.startup(() -> {});
        } catch (IllegalStateException e) {
            // 起動済み
        }
        // Without this, hiding the last window (closeAlert hides each alert) would shut the JavaFX
        // platform down for the tests that follow.
        Platform.setImplicitExit(false);
    }

    @AfterAll
    static void tearDown() {
        // Stops the server so the child JVM does not outlive the test run.
        stub.destroy();
    }

    /**
     * Queues the callable on the FX thread and returns at once, so a caller can wait on the result
     * or ignore it.
     */
    static <T> FutureTask<T> later(Callable<T> c) {
        FutureTask<T> task = new FutureTask<>(c);
        Platform.runLater(task);
        return task;
    }

    /**
     * Waits up to 30 s. An exception or assertion failure inside the callable comes back wrapped
     * in ExecutionException and fails the test.
     */
    static <T> T fx(Callable<T> c) throws Exception {
        return later(c).get(30, TimeUnit.SECONDS);
    }

    /** 表示中のアラートを閉じ、そのヘッダーを返す。 */
    static String closeAlert() throws Exception {
        // The download finishes after handleDownload returns, so this polls up to 300 times at 100
        // ms (about 30 s). Each poll hides the first showing window whose root is a DialogPane.
        for (int i = 0; i < 300; i++) {
            String header = fx(() -> {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && w.getScene().getRoot() instanceof DialogPane) {
                        w.hide();
                        return ((DialogPane) w.getScene().getRoot()).getHeaderText();
                    }
                }
                return null;
            });
            if (header != null) {
                return header;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("アラートが表示されない");
    }

    /**
     * Built on the FX thread, because JavaFX nodes must be created and touched there.
     */
    static NarouDView view() throws Exception {
        return fx(() -> {
            NarouDView view = new NarouDView();
            view.getView();
            return view;
        });
    }

    @SuppressWarnings("unchecked")
    static <T> T node(NarouDView view, String id) {
        // lookup uses a CSS id selector and returns the first match or null. The unchecked cast
        // lets callers assign it to any control type.
        return (T) ((Parent) view.getView()).lookup("#" + id);
    }

    static void select(ChoiceBox<CustomListElement> box, String key) {
        // Throws NoSuchElementException when no item has that key, which fails the test at once.
        box.setValue(box.getItems().stream().filter(i -> i.getKey().equals(key)).findFirst().get());
    }

    @Test
    void settingsAndConnectionAreSavedAndLoadedWithThePasswordDecrypted() throws Exception {
        NarouDView view = view();
        fx(() -> {
            ChoiceBox<CustomListElement> code = node(view, "code");
            // The encoding choices are fixed at exactly these two, in this order.
            assertEquals("[UTF-8, Shift_JIS (Windows-31j)]", code.getItems().toString());
            select(code, "Windows-31j");
            select(node(view, "kaigyo"), "\n");
            ((CheckBox) node(view, "addPrefix")).setSelected(true);
            ((CheckBox) node(view, "addSuffix")).setSelected(false);
            ((TextInputControl) node(view, "proxyHost")).setText("127.0.0.1");
            ((TextInputControl) node(view, "proxyPort")).setText("8080");
            ((TextInputControl) node(view, "userName")).setText("taro");
            ((TextInputControl) node(view, "password")).setText("ひみつpass");
            NarouDPresenter p = (NarouDPresenter) view.getPresenter();
            // A null event is passed because the handlers are called directly, not from a button.
            p.handleSave(null);
            p.handleConnectSave(null);
            return null;
        });
        // Read after fx returns, so both handlers have finished writing.
        String saved = Files.readString(work.resolve("naroud2.xml"));
        assertFalse(saved.contains("ひみつpass"));
        // ユーザ名と OS 名だけを鍵にした暗号文ではない
        CipherBlowfish named = new CipherBlowfish(System.getProperty("user.name"), System.getProperty("os.name"));
        // Builds a cipher keyed only on user name and OS name, in CTR mode with no padding, and
        // encrypts the password. The saved file must not contain that ciphertext, so the password
        // is stored under some other key.
        named.setAlgorithmMode(CipherBlowfish.ALGORITHM_MODE.CTR);
        named.setAlgorithmPadding(CipherBlowfish.ALGORITHM_PADDING.NOPADDING);
        String old = new String(named.encrypt("ひみつpass".getBytes()));
        assertFalse(saved.contains(old));

        // A fresh view must load every saved value back into its controls, with the password shown
        // decrypted.
        NarouDView again = view();
        fx(() -> {
            assertEquals("Windows-31j", ((ChoiceBox<CustomListElement>) node(again, "code")).getValue().getKey());
            assertEquals("\n", ((ChoiceBox<CustomListElement>) node(again, "kaigyo")).getValue().getKey());
            assertTrue(((CheckBox) node(again, "addPrefix")).isSelected());
            assertFalse(((CheckBox) node(again, "addSuffix")).isSelected());
            assertEquals("127.0.0.1", ((TextInputControl) node(again, "proxyHost")).getText());
            assertEquals("8080", ((TextInputControl) node(again, "proxyPort")).getText());
            assertEquals("taro", ((TextInputControl) node(again, "userName")).getText());
            assertEquals("ひみつpass", ((TextInputControl) node(again, "password")).getText());
            return null;
        });

        // 以前の形式で保存されたパスワードも読める
        Files.writeString(work.resolve("naroud2.xml"), saved.replaceAll("(?<=<string>)[^<]*:[^<]*(?=</string>)", old));
        // The rewritten file puts the ciphertext from the user-name-and-OS-name cipher into each
        // <string> element whose text contains a colon. A new view must still decrypt the password
        // from it.
        NarouDView before = view();
        assertEquals("ひみつpass", fx(() -> ((TextInputControl) node(before, "password")).getText()));
    }

    /** 画面の設定と接続（パスワードは暗号化して保存）を保存してからダウンロードし、結果のアラートのヘッダーを返す。 */
    static String download(String ncodes, String code, String kaigyo, boolean prefix, boolean suffix, boolean solid) throws Exception {
        NarouDView view = view();
        fx(() -> {
            select(node(view, "code"), code);
            select(node(view, "kaigyo"), kaigyo);
            ((CheckBox) node(view, "addPrefix")).setSelected(prefix);
            ((CheckBox) node(view, "addSuffix")).setSelected(suffix);
            ((CheckBox) node(view, "solid")).setSelected(solid);
            ((TextInputControl) node(view, "proxyHost")).setText("127.0.0.1");
            ((TextInputControl) node(view, "proxyPort")).setText(port);
            ((TextInputControl) node(view, "userName")).setText("hanako");
            ((TextInputControl) node(view, "password")).setText("s3cret");
            ((TextInputControl) node(view, "downloadArea")).setText(ncodes);
            // Settings and connection are saved first, so the download uses the proxy credentials
            // just entered.
            NarouDPresenter p = (NarouDPresenter) view.getPresenter();
            p.handleSave(null);
            p.handleConnectSave(null);
            p.handleDownload(null);
            return null;
        });
        // The header of the result alert tells success from failure.
        return closeAlert();
    }

    @Test
    void downloadWritesOneFilePerChapterInTheChosenCodeAndLineBreak() throws Exception {
        // Both lines name the same novel in different case, and the output uses the upper-case
        // ncode. With prefix on and suffix off, the preface is kept, followed by a line of
        // asterisks, and the afterword is dropped. The illustration becomes its alt text, and & <
        // > arrive unescaped.
        assertEquals("ダウンロードが完了しました。", download("n1234ab\nN1234AB\n", "Windows-31j", "\n", true, false, false));
        Path dir = work.resolve("download/N1234AB");
        String first = new String(Files.readAllBytes(dir.resolve("N1234AB-1.txt")), MS932);
        assertEquals("第一話\n前書きです。\n\n********************************************\n朝が来た\uff5e。\n「A&B」は<良い>\uff0d\n朝の風景\n", first);
        assertEquals("第二話\n夜が来た。\n", new String(Files.readAllBytes(dir.resolve("N1234AB-2.txt")), MS932));
    }

    @Test
    void joinedDownloadIsOneFileAndTheFolderIsRemoved() throws Exception {
        // With the joined option, one N1234AB.txt with CRLF line breaks replaces the per-chapter
        // folder. With prefix off and suffix on, the preface is absent and chapter 1's afterword
        // comes before chapter 2.
        assertEquals("ダウンロードが完了しました。", download("n1234ab", "UTF-8", "\r\n", false, true, true));
        assertFalse(new File(work.toFile(), "download/N1234AB").exists());
        String text = Files.readString(work.resolve("download/N1234AB.txt"), StandardCharsets.UTF_8);
        assertTrue(text.startsWith("第一話\r\n朝が来た\u301c。\r\n"), text);
        assertFalse(text.contains("前書きです。"));
        assertTrue(text.indexOf("後書きです。") < text.indexOf("第二話"), text);
    }

    @Test
    void unknownNcodeIsReportedAsAFailure() throws Exception {
        // The server answers 404 for an ncode with no folder, so the alert must report something
        // other than completion.
        assertNotEquals("ダウンロードが完了しました。", download("n0000xx", "UTF-8", "\n", false, false, false));
    }
}
