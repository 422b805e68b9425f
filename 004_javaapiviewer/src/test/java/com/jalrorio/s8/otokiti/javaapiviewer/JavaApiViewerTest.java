/*
 * Drives the JavaApiViewer views assembled the same way as the application, against a small
 * JavaDoc tree from the test resources. The same tree is reachable as a file URL and through a
 * loopback HttpServer. Before each test the saved configuration is reset to the file URL alone.
 * Each test then opens a view on a new stage and calls presenter handlers on the FX thread.
 * Dialogs that block in a modal loop are answered by an action queued beforehand with onDialog, or
 * closed by polling with closeAlert. Proxy settings are written to system properties and the
 * default Authenticator, so tests that change them restore them before finishing.
 */
package com.jalrorio.s8.otokiti.javaapiviewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.airhacks.afterburner.injection.Injector;
import com.jalrorio.s8.otokiti.javaapiviewer.entity.ClassBean;
import com.jalrorio.s8.otokiti.javaapiviewer.entity.ConfigBean;
import com.jalrorio.s8.otokiti.javaapiviewer.presentation.ConfigPresenter;
import com.jalrorio.s8.otokiti.javaapiviewer.presentation.ConfigView;
import com.jalrorio.s8.otokiti.javaapiviewer.presentation.JavaApiViewerPresenter;
import com.jalrorio.s8.otokiti.javaapiviewer.presentation.JavaApiViewerView;
import com.jalrorio.s8.otokiti.javaapiviewer.presentation.ProxyView;
import com.jalrorio.s8.otokiti.javaapiviewer.service.JavaApiViewerService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.concurrent.Worker;
import javafx.event.ActionEvent;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.ListView;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.web.WebView;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * JavaApiViewer の画面を App と同じ組み立てで動かす。JavaDoc はテストデータの小さなツリー。
 */
class JavaApiViewerTest {

    /**
     * Used as user.dir, so javaapiviewer.xml is written here.
     */
    @TempDir
    static Path work;

    static Path doc;
    static HttpServer http;
    static String httpDoc;
    /**
     * One service, created through the afterburner Injector, saves the configuration and answers
     * the path rules for every test.
     */
    static JavaApiViewerService service = Injector.instantiateModelOrService(JavaApiViewerService.class);

    @BeforeAll
    static void setUp() throws Exception {
        // The JavaDoc root is the resource folder that holds package-list.
        doc = Paths.get(JavaApiViewerTest.class.getResource("/javadoc/package-list").toURI()).getParent();
        // The configuration file path is resolved against user.dir; the config test later reads
        // javaapiviewer.xml from work.
        System.setProperty("user.dir", work.toString());
        // Port 0 picks a free loopback port, and backlog 0 uses the default.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", JavaApiViewerTest::serve);
        http.start();
        // The base URL ends in "/" so relative page paths can be appended.
        httpDoc = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        try {
            Platform.startup(() -> {});
        } catch (IllegalStateException e) {
            // 起動済み
        }
        Platform.setImplicitExit(false);
    }

    /** テストデータの JavaDoc を返す。フォルダ（JavaDoc のルート）は空の 200。 */
    static void serve(HttpExchange ex) throws IOException {
        // Drops the leading "/" and resolves the request path under the test tree.
        File f = new File(doc.toFile(), ex.getRequestURI().getPath().substring(1));
        byte[] body = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
        // A file gets 200 with its length, a folder gets 200 with no body (-1) and anything
        // missing gets 404 with no body.
        ex.sendResponseHeaders(f.exists() ? 200 : 404, f.isFile() ? body.length : -1);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    @AfterAll
    static void tearDown() {
        http.stop(0);
    }

    @BeforeEach
    void saveTestTreeAsTheOnlyPath() throws Exception {
        ConfigBean bean = new ConfigBean();
        // A file URL with a trailing slash; saving it on the FX thread gives each test the same
        // tree.
        bean.setTargetList(List.of("file:///" + doc + "/"));
        fx(() -> {
            service.saveConfig(bean);
            return null;
        });
    }

    static <T> FutureTask<T> later(Callable<T> c) {
        // Queues the callable without waiting, for calls that block in a modal dialog and have to
        // be answered from another thread.
        FutureTask<T> task = new FutureTask<>(c);
        Platform.runLater(task);
        return task;
    }

    static <T> T fx(Callable<T> c) throws Exception {
        return later(c).get(30, TimeUnit.SECONDS);
    }

    /** ダイアログが表示されたら action を実行する（表示前から待つ）。 */
    static void onDialog(Consumer<DialogPane> action) {
        // Polls on every FX turn for a showing window whose root is a DialogPane. Register it
        // before the call that opens the dialog, because that call blocks in showAndWait until the
        // action fires a button.
        Platform.runLater(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w.getScene().getRoot() instanceof DialogPane) {
                    Platform.runLater(() -> action.accept((DialogPane) w.getScene().getRoot()));
                    return;
                }
            }
            onDialog(action);
        });
    }

    /** App と同じくビューを画面に表示する。 */
    static JavaApiViewerView show() throws Exception {
        return fx(() -> {
            // The view loads its layout and presenter; a new stage per test keeps the tests'
            // windows apart.
            JavaApiViewerView view = new JavaApiViewerView();
            Stage stage = new Stage();
            stage.setScene(new Scene(view.getView()));
            stage.show();
            return view;
        });
    }

    @SuppressWarnings("unchecked")
    static <T> T node(Parent root, String id) {
        // Unchecked cast of lookup; the result is null when no node has the id.
        return (T) root.lookup("#" + id);
    }

    static TreeItem<String> find(TreeItem<String> item, String... path) {
        for (String p : path) {
            // Follows one child per name, and returns null at the first name with no child of that
            // value.
            item = item.getChildren().stream().filter(i -> i.getValue().equals(p)).findFirst().orElse(null);
            if (item == null) {
                return null;
            }
        }
        return item;
    }

    static void enter(TreeView<String> tree, JavaApiViewerPresenter p) {
        // A synthetic ENTER key-press passed straight to the presenter's key handler, as if the
        // tree had received it.
        p.handleTreeEnter(new KeyEvent(tree, tree, KeyEvent.KEY_PRESSED, "", "", KeyCode.ENTER, false, false, false, false));
    }

    @Test
    void startBuildsThePackageTreeOfEachPath() throws Exception {
        JavaApiViewerView view = show();
        fx(() -> {
            TreeItem<String> root = ((TreeView<String>) node(view.getView(), "packageView")).getRoot();
            // Classes appear as leaves under their package segments, in this order.
            assertEquals(List.of("FileReaderEx", "StreamHelper"), find(root, "com", "example", "io").getChildren().stream().map(TreeItem::getValue).collect(Collectors.toList()));
            assertEquals(List.of("ArrayHelper", "StringHelperWithAVeryLongClassName"), find(root, "com", "example", "util").getChildren().stream().map(TreeItem::getValue).collect(Collectors.toList()));
            // パッケージ名の「html」はクラス名から削られない
            assertEquals(List.of("HtmlParser"), find(root, "com", "example", "html").getChildren().stream().map(TreeItem::getValue).collect(Collectors.toList()));
            return null;
        });
    }

    @Test
    void javaDocPathsAreCheckedAddedAndSavedAndTheTreeIsRebuilt() throws Exception {
        // Starting from an empty saved list lets the test check that the list is empty before any
        // add.
        ConfigBean empty = new ConfigBean();
        fx(() -> {
            service.saveConfig(empty);
            return null;
        });
        JavaApiViewerView main = show();
        ConfigView view = fx(() -> {
            ConfigView v = new ConfigView();
            // The view is put in a Scene without a stage so its nodes can be found and driven
            // without showing it.
            new Scene(v.getView());
            return v;
        });
        ConfigPresenter p = (ConfigPresenter) view.getPresenter();
        TextInputControl target = node(view.getView(), "targetFile");
        ListView<String> list = node(view.getView(), "targetList");

        fx(() -> {
            target.setText(work.toString());
            return null;
        });
        // handleAddAction blocks in an alert because work has no package-list, so it runs through
        // later while closeAlert hides the alert and returns its header.
        FutureTask<Object> add = later(() -> {
            p.handleAddAction();
            return null;
        });
        assertEquals("package-list が存在しません。", closeAlert());
        // Waits until the blocked handler has returned after its alert closed.
        add.get(30, TimeUnit.SECONDS);
        // 空白を含むフォルダ
        Path spaced = Files.createSymbolicLink(work.resolve("java doc"), doc);
        fx(() -> {
            assertTrue(list.getItems().isEmpty());
            target.setText(spaced.toString());
            p.handleAddAction();
            // An http root given without its trailing slash is stored with one.
            target.setText(httpDoc.substring(0, httpDoc.length() - 1));
            p.handleAddAction();
            assertEquals(List.of("file:///" + spaced + "/", httpDoc), list.getItems());
            // Drops the http entry before saving, so only the spaced path is written.
            list.getItems().remove(1);
            p.saveConfig();
            return null;
        });
        assertTrue(Files.readString(work.resolve("javaapiviewer.xml")).contains("file:///" + spaced + "/"));

        // YES answers the settings dialog that handleJavaDocSetting opens; afterwards the tree is
        // rebuilt from the saved path.
        onDialog(pane -> ((Button) pane.lookupButton(ButtonType.YES)).fire());
        fx(() -> {
            ((JavaApiViewerPresenter) main.getPresenter()).handleJavaDocSetting(null);
            TreeItem<String> root = ((TreeView<String>) node(main.getView(), "packageView")).getRoot();
            assertTrue(find(root, "com", "example", "util", "ArrayHelper") != null);
            return null;
        });
    }

    static String closeAlert() throws Exception {
        // Checks up to 300 times at 100 ms intervals, about 30 s, for a showing DialogPane window,
        // hides it and returns its header text.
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

    @Test
    void proxySettingsAreSavedAndReadBack() throws Exception {
        JavaApiViewerView main = show();
        // Fills the proxy dialog and confirms it; it must be queued before handleProxySetting,
        // which blocks while the dialog shows.
        onDialog(pane -> {
            ((TextInputControl) pane.lookup("#proxyHost")).setText("proxy.invalid");
            ((TextInputControl) pane.lookup("#proxyPort")).setText("3128");
            ((TextInputControl) pane.lookup("#userName")).setText("taro");
            ((TextInputControl) pane.lookup("#password")).setText("secret");
            ((Button) pane.lookupButton(ButtonType.YES)).fire();
        });
        fx(() -> {
            ((JavaApiViewerPresenter) main.getPresenter()).handleProxySetting(null);
            return null;
        });
        // The host and port are applied as the JVM-wide http proxy properties.
        assertEquals("proxy.invalid", System.getProperty("http.proxyHost"));
        assertEquals("3128", System.getProperty("http.proxyPort"));
        ProxyView again = fx(() -> {
            ProxyView v = new ProxyView();
            new Scene(v.getView());
            return v;
        });
        // A new ProxyView reads the stored user name and password back into its fields.
        assertEquals("taro", ((TextInputControl) node(again.getView(), "userName")).getText());
        assertEquals("secret", ((TextInputControl) node(again.getView(), "password")).getText());

        // ホストを消すと、前のプロキシと認証は使わない
        onDialog(pane -> {
            ((TextInputControl) pane.lookup("#proxyHost")).setText("");
            ((Button) pane.lookupButton(ButtonType.YES)).fire();
        });
        fx(() -> {
            ((JavaApiViewerPresenter) main.getPresenter()).handleProxySetting(null);
            return null;
        });
        // An empty host clears the proxy property and removes the default Authenticator.
        assertNull(System.getProperty("http.proxyHost"));
        assertNull(Authenticator.getDefault());
        // Clears what the first confirmation set, so later tests start with no proxy.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    void openingFromTheTreeAddsOneTabTitledFromThePageAndAgainSelectsIt() throws Exception {
        JavaApiViewerView view = show();
        JavaApiViewerPresenter p = (JavaApiViewerPresenter) view.getPresenter();
        TreeView<String> tree = node(view.getView(), "packageView");
        TabPane tabs = node(view.getView(), "tabPane");
        fx(() -> {
            // Opening a class and a package in turn should add one tab for each.
            tree.getSelectionModel().select(find(tree.getRoot(), "com", "example", "io", "FileReaderEx"));
            enter(tree, p);
            tree.getSelectionModel().select(find(tree.getRoot(), "com", "example", "util"));
            enter(tree, p);
            return null;
        });
        // 両方のページの読み込みが終わるまで待つ
        for (int i = 0; i < 600 && !fx(() -> tabs.getTabs().stream().allMatch(t -> ((WebView) t.getContent()).getEngine().getLoadWorker().getState() == Worker.State.SUCCEEDED)); i++) {
            // Polls every 50 ms, at most 600 times (about 30 s), until the load worker of every
            // tab's WebView reports SUCCEEDED; each check runs on the FX thread through fx.
            Thread.sleep(50);
        }
        fx(() -> {
            // A class tab is titled with the class name and a package tab with the full package
            // name.
            assertEquals(List.of("FileReaderEx", "com.example.util"), tabs.getTabs().stream().map(t -> t.getText()).collect(Collectors.toList()));
            tree.getSelectionModel().select(find(tree.getRoot(), "com", "example", "io", "FileReaderEx"));
            enter(tree, p);
            // Reopening an already opened page selects its tab instead of adding a third one.
            assertEquals(2, tabs.getTabs().size());
            assertEquals("FileReaderEx", tabs.getSelectionModel().getSelectedItem().getText());
            TextField search = node(view.getView(), "pageSearchBox");
            search.setText("読むクラス");
            // Firing an action on the search box selects the matching text in the current page.
            search.fireEvent(new ActionEvent());
            WebView page = (WebView) tabs.getSelectionModel().getSelectedItem().getContent();
            assertEquals("読むクラス", page.getEngine().executeScript("window.getSelection().toString()"));
            return null;
        });
    }

    @Test
    void classPagesLoadThroughAProxyThatAsksForAPassword() throws Exception {
        // テスト用プロキシ：Proxy-Authorization が合わなければ 407
        HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The proxy answers 407 with a Basic challenge unless the request carries the expected
        // Proxy-Authorization header; otherwise it serves the test tree.
        proxy.createContext("/", ex -> {
            if (!("Basic " + Base64.getEncoder().encodeToString("taro:pw".getBytes())).equals(ex.getRequestHeaders().getFirst("Proxy-Authorization"))) {
                ex.getResponseHeaders().add("Proxy-Authenticate", "Basic realm=\"test\"");
                ex.sendResponseHeaders(407, -1);
                ex.close();
                return;
            }
            serve(ex);
        });
        proxy.start();
        try {
            JavaApiViewerView view = show();
            JavaApiViewerPresenter p = (JavaApiViewerPresenter) view.getPresenter();
            ConfigBean bean = new ConfigBean();
            // This host is never resolved directly; requests for it reach the test proxy once the
            // proxy settings are applied.
            bean.setTargetList(List.of("http://javadoc.test/"));
            service.saveConfig(bean);
            onDialog(pane -> {
                ((TextInputControl) pane.lookup("#proxyHost")).setText("127.0.0.1");
                ((TextInputControl) pane.lookup("#proxyPort")).setText(String.valueOf(proxy.getAddress().getPort()));
                ((TextInputControl) pane.lookup("#userName")).setText("taro");
                ((TextInputControl) pane.lookup("#password")).setText("pw");
                ((Button) pane.lookupButton(ButtonType.YES)).fire();
            });
            TreeView<String> tree = node(view.getView(), "packageView");
            TabPane tabs = node(view.getView(), "tabPane");
            fx(() -> {
                // Applies the proxy settings through the dialog queued above, then opens the class
                // page.
                p.handleProxySetting(null);
                tree.getSelectionModel().select(find(tree.getRoot(), "com", "example", "io", "FileReaderEx"));
                enter(tree, p);
                return null;
            });
            WebView page = fx(() -> (WebView) tabs.getTabs().get(0).getContent());
            // Waits up to 600 × 50 ms while the load worker is still running or has not started.
            for (int i = 0; i < 600 && fx(() -> page.getEngine().getLoadWorker().isRunning() || page.getEngine().getLoadWorker().getState() == Worker.State.READY); i++) {
                Thread.sleep(50);
            }
            // The page body is the class page from the test tree, fetched through the proxy after
            // it asked for credentials.
            assertEquals("FileReaderExファイルを読むクラス。", fx(() -> page.getEngine().executeScript("document.body.textContent.trim()")));
        } finally {
            // Restores the proxy properties and the default Authenticator even when the test
            // fails.
            proxy.stop(0);
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            Authenticator.setDefault(null);
        }
    }

    @Test
    void classSearchListsPrefixOrPartialMatchesSortedByPackageWithFittedColumns() throws Exception {
        JavaApiViewerView view = show();
        JavaApiViewerPresenter p = (JavaApiViewerPresenter) view.getPresenter();
        TableView<ClassBean> table = node(view.getView(), "searchList");
        fx(() -> {
            // The first column's width before any result is used to check that it widens to fit
            // the long class name.
            double width = table.getColumns().get(0).getWidth();
            ((TextInputControl) node(view.getView(), "searchField")).setText("Stri");
            // A prefix search for "Stri" finds the one class that starts with it.
            p.handleSearchAction(null);
            assertEquals(List.of("StringHelperWithAVeryLongClassName"), table.getItems().stream().map(ClassBean::getName).collect(Collectors.toList()));
            assertTrue(table.getColumns().get(0).getWidth() > width);
            ((TextInputControl) node(view.getView(), "searchField")).setText("helper");
            ((RadioButton) node(view.getView(), "partialMatch")).fire();
            // A partial match finds the lowercase text inside three class names, sorted by
            // package.
            assertEquals(List.of("com.example.io.StreamHelper", "com.example.util.ArrayHelper", "com.example.util.StringHelperWithAVeryLongClassName"),
                    table.getItems().stream().map(ClassBean::getPak).collect(Collectors.toList()));
            return null;
        });

        // JavaDoc パスを変えた後の検索は、新しいパスのクラスから
        onDialog(pane -> {
            ((ListView<String>) pane.lookup("#targetList")).getItems().clear();
            ((Button) pane.lookupButton(ButtonType.YES)).fire();
        });
        fx(() -> {
            // The queued action empties the JavaDoc list and confirms it, so the next search has
            // no classes to find.
            p.handleJavaDocSetting(null);
            ((TextInputControl) node(view.getView(), "searchField")).setText("Stri");
            p.handleSearchAction(null);
            assertTrue(table.getItems().isEmpty());
            return null;
        });
    }

    @Test
    void rulesForPathsPackagesAndExistence() throws Exception {
        assertEquals(doc.toUri(), service.toURI(doc.toString()));
        assertEquals(doc.toUri(), service.toURI("file://" + doc + "/"));
        // A ".." segment is normalized away.
        assertEquals(URI.create(httpDoc + "x/"), service.toURI(httpDoc + "y/../x/"));
        // An http URI counts as existing when the server answers 200 and not when it answers 404;
        // a file URI counts when the file exists.
        assertTrue(service.exists(URI.create(httpDoc + "package-list")));
        assertFalse(service.exists(URI.create(httpDoc + "missing.html")));
        assertTrue(service.exists(doc.toUri()));
        assertFalse(service.exists(work.resolve("missing").toUri()));
        TreeItem<String> root = new TreeItem<>("root");
        TreeItem<String> leaf = new TreeItem<>("c");
        TreeItem<String> mid = new TreeItem<>("b");
        TreeItem<String> top = new TreeItem<>("a");
        root.getChildren().add(top);
        top.getChildren().add(mid);
        mid.getChildren().add(leaf);
        // Joins the values from just below the root down to the item with dots; for the root
        // itself the result is empty.
        assertEquals("a.b.c", service.getSelectedPackage(leaf));
        assertEquals("", service.getSelectedPackage(root));
    }
}
