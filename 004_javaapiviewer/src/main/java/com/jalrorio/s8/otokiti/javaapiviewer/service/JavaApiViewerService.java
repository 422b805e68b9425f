/*
 * Builds the data behind a JavaFX Javadoc browser: it reads package and class index pages from
 * local folders or http(s) locations listed in a config bean, merges their dotted names and URIs
 * into one map, and turns those names into a tree or a searchable class list. Opening a URI
 * creates or reselects a WebView tab, and the tab's title and URI are refreshed each time a load
 * succeeds. Config and proxy beans are stored as XML in the working directory, with loaded values
 * copied by reflection into existing beans. The injected static fields must be set before any
 * reading or saving method runs.
 */
package com.jalrorio.s8.otokiti.javaapiviewer.service;

import javafx.scene.control.skin.NestedTableColumnHeader;
import javafx.scene.control.skin.TableColumnHeader;
import javafx.scene.control.skin.TableHeaderRow;
import com.jalrorio.s8.otokiti.javaapiviewer.App;
import com.jalrorio.s8.otokiti.javaapiviewer.entity.ClassBean;
import com.jalrorio.s8.otokiti.javaapiviewer.entity.ConfigBean;
import com.jalrorio.s8.otokiti.javaapiviewer.entity.ProxyBean;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.concurrent.Worker;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.Alert;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import javax.inject.Inject;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.owasp.encoder.Encode;

/**
 * JavaAPIViewerのサービスクラス。
 *
 */
public class JavaApiViewerService {
	/**
	 * Index file name resolved under each target to find the package list. Being static, it is
	 * shared by every instance.
	 */
	@Inject
	private static String packageList;
	/**
	 * Index file name resolved under each target to find the class list.
	 */
	@Inject
	private static String classList;
	/**
	 * Config file name, resolved against the process working directory ("user.dir").
	 */
	@Inject
	private static String configFile;
	/**
	 * Proxy file name, resolved against the process working directory.
	 */
	@Inject
	private static String proxyFile;
	/**
	 * Charset used to decode local index files and as the output charset of every parsed Document.
	 */
	@Inject
	private static String charset;
	
	/**
	 * ツリーパッケージを作成する。
	 * 
	 * @param tree ツリーパッケージ
	 * @param bean 設定データ
	 * @throws IOException
	 */
	public void createPackageTree(TreeView<String> tree, ConfigBean bean) throws IOException {
		// A null target list returns at once, so the tree keeps its previous root and user data.
		List<String> target = bean.getTargetList();
		if (target == null) {
			return;
		}
		
		// ファイルを読んでパッケージツリーを作成する
		Map<String, URI> map = new ConcurrentHashMap<>();
		// Targets are read in parallel into a ConcurrentHashMap. Lambdas cannot throw checked
		// exceptions, so an IOException is wrapped here and unwrapped below. If two targets yield
		// the same name, whichever write lands last wins.
		try {
			target.parallelStream()
				.map(p -> toURI(p))
				.forEach(uri -> {
					try {
						readPackageFile(uri, map);
						// Packages and classes share one map, so "java.util" and "java.util.List"
						// share the java and util nodes, and the class becomes a leaf under them.
						readClassFile(uri, map);
					} catch (IOException e) {
						throw new UncheckedIOException(e);
					}
				});
		} catch (UncheckedIOException ex) {
			// Rethrows the original IOException of a failing target, so callers see the checked
			// type rather than the wrapper.
			throw ex.getCause();
		}
		
		// ツリーを作成する
		List<Map.Entry<String, URI>> entries = new ArrayList<>(map.entrySet());
		// Sorted keys make siblings appear alphabetically, and a package such as "java.util" comes
		// before its classes because a prefix sorts first.
		entries.sort(Comparator.comparing(Map.Entry::getKey));
		// getSelectedPackage stops at a node with this label, so the two must match.
		TreeItem<String> item = new TreeItem<>("root");
		createTreeItem(entries, item);
		tree.setRoot(item);
		// The name-to-URI map is kept on the tree so a selected dotted name can be looked up
		// later.
		tree.setUserData(map);
	}
	
	/**
	 * パッケージファイルを読んで、パッケージ名とURIをマップに格納する。
	 * 
	 * @param uri URI
	 * @param map マップ
	 * @throws IOException
	 */
	private void readPackageFile(URI uri, Map<String, URI> map) throws IOException {
		// A local folder is checked first. A URI that is neither a file nor http(s), or that does
		// not exist, adds nothing. The URL check performs a real GET.
		if (isFileExists(uri)) {
			Path path = Paths.get(new File(uri).getAbsolutePath(), packageList);
			Document doc = getDocument(path.toFile());
			// Each first-column cell's first link gives the package name as its text and an href
			// that is resolved against the index file's directory.
			doc.select("td.colFirst").forEach(col -> {
				Element element = col.select("a[href]").first();
				map.put(element.text(), Paths.get(path.toFile().getParent(), element.attr("href")).toUri());
			});
		} else if (isURLExists(uri)) {
			// URI.resolve keeps the last path segment only if the base ends in "/": a base
			// ".../api/" turns "x.html" into ".../api/x.html", but ".../api" gives ".../x.html".
			URI u = uri.resolve(packageList);
			Document doc = getDocument(u.toURL().toString());
			doc.select("td.colFirst").forEach(col -> {
				Element element = col.select("a[href]").first();
				// Hrefs are resolved against the target URI itself, which is the index file's
				// directory when the target ends in a slash.
				map.put(element.text(), uri.resolve(element.attr("href")));
			});
		}
	}
	
	/**
	 * クラスファイルを読んで、クラス名とURIをマップに格納する。
	 * 
	 * @param uri URI
	 * @param map マップ
	 * @throws IOException
	 */
	private void readClassFile(URI uri, Map<String, URI> map) throws IOException {
		if (isFileExists(uri)) {
			Path path = Paths.get(new File(uri).getAbsolutePath(), classList);
			Document doc = getDocument(path.toFile());
			// Every li element on the page is taken as one class entry, keyed by its first link's
			// href.
			doc.getElementsByTag("li").forEach(li -> {
				String html = li.select("a[href]").first().attr("href");
				// For example, "java/util/List.html" becomes "java.util.List", and
				// "java/util/Map.Entry.html" becomes "java.util.Map.Entry".
				String key = html.replace('/', '.').replaceFirst("\\.html$", "");
				map.put(key, Paths.get(path.toFile().getParent(), html).toUri());
			});
			
		} else if (isURLExists(uri)) {
			URI u = uri.resolve(classList);
			Document doc = getDocument(u.toURL().toString());
			doc.getElementsByTag("li").forEach(li -> {
				String html = li.select("a[href]").first().attr("href");
				String key = html.replace('/', '.').replaceFirst("\\.html$", "");
				map.put(key, uri.resolve(html));
			});
		}
	}
	
	/**
	 * ツリーアイテムを作成する。
	 * 
	 * @param list リスト
	 * @param item ツリーアイテム
	 */
	private void createTreeItem(List<Map.Entry<String, URI>> list, TreeItem<String> item) {
		// The root is expanded so top-level packages show at once.
		item.setExpanded(true);
		list.forEach(e -> {
			// Each name is split into segments and walked from the root down, creating only the
			// nodes that are missing.
			Queue<String> queue = getSplitPackage(e.getKey());
			createTreeItem(queue, item);
		});
	}
	
	/**
	 * ツリーアイテムを作成する。
	 * 
	 * @param queue キュー
	 * @param item ツリーアイテム
	 */
	private void createTreeItem(Queue<String> queue, TreeItem<String> item) {
		// Each call consumes one segment. The recursion ends when the shared queue is empty.
		String stratum = queue.poll();
		if (stratum != null) {
			// A leaf has no children to search, so the segment is added directly.
			if (item.isLeaf()) {
				TreeItem<String> ti = new TreeItem<>(stratum);
				item.getChildren().add(ti);
				createTreeItem(queue, ti);
			} else {
				// A new child is made only when no sibling has this label. For "java.util.List"
				// followed by "java.util.Map", the second walk reuses java and util and adds only
				// Map.
				if (item.getChildren().stream().noneMatch(e -> e.getValue().equals(stratum))) {
					TreeItem<String> ti = new TreeItem<>(stratum);
					item.getChildren().add(ti);
					createTreeItem(queue, ti);
				} else {
					// The check above never adds a duplicate label, so at most one child matches
					// and the shared queue is consumed once.
					item.getChildren().stream().filter(e -> e.getValue().equals(stratum)).forEach(e -> createTreeItem(queue, e));
				}
			}
		}
	}
	
	/**
	 * パッケージ名を分解する。
	 * 
	 * java.util.Listの場合、java、util、Listの順でキューへ格納
	 * 
	 * @param pak パッケージ名
	 * @return パッケージ名が格納されたキュー
	 */
	private Queue<String> getSplitPackage(String pak) {
		Queue<String> queue = new LinkedList<>();
		// Null or empty input gives an empty queue, which adds no node.
		if (pak == null || pak.isEmpty()) {
			return queue;
		}
		// "java.util.List" yields java, util, List. forEachOrdered keeps the top-down order that
		// the tree walk relies on.
		Stream.of(pak.split("\\.")).forEachOrdered(p -> queue.offer(p));
		return queue;
	}
	
	/**
	 * 選択されたパッケージを取得する。
	 * 
	 * @param selected ツリーアイテム
	 * @return パッケージ名
	 */
	public String getSelectedPackage(TreeItem<String> selected) {
		StringBuilder pak = new StringBuilder();
		createSelectedPackage(selected, pak);
		// Walking up from List under java>util builds ".java.util.List", and removing the first
		// dot gives "java.util.List". Selecting the root yields "".
		return pak.toString().replaceFirst("\\.", "");
	}
	
	/**
	 * 選択されたパッケージを作成する。
	 * 
	 * @param selected ツリーアイテム
	 * @param pak パッケージを格納するオブジェクト
	 */
	private void createSelectedPackage(TreeItem<String> selected, StringBuilder pak) {
		if (selected == null) {
			return;
		}
		TreeItem<String> parent = selected.getParent();
		// The node without a parent is the tree root and is not part of the name.
		if (parent == null) {
			return;
		}
		String value = selected.getValue();
		// Also stops at any node labelled "root", the label that createPackageTree gives the root.
		if(value.equals("root")) {
			return;
		}
		// Prepending while walking upward leaves the segments in top-down order.
		pak.insert(0, new StringBuilder(".").append(value).toString());
		createSelectedPackage(parent, pak);
	}
	
	/**
	 * クラス一覧を取得する。
	 * 
	 * @param bean 設定データ
	 * @return クラス一覧
	 * @throws IOException
	 */
	public ObservableList<ClassBean> getClassList(ConfigBean bean) throws IOException {
		// A new list is built on each call. A null target list yields it empty.
		ObservableList<ClassBean> list = FXCollections.observableArrayList();
		List<String> target = bean.getTargetList();
		if (target == null) {
			return list;
		}
		
		Map<String, URI> map = new ConcurrentHashMap<>();
		try {
			target.parallelStream()
				.map(p -> toURI(p))
				.forEach(uri -> {
					try {
						// Only class indexes are read, so package names never appear in this list.
						readClassFile(uri, map);
					} catch (IOException e) {
						throw new UncheckedIOException(e);
					}
				});
		} catch (UncheckedIOException ex) {
			throw ex.getCause();
		}
		
		List<Map.Entry<String, URI>> entries = new ArrayList<>(map.entrySet());
		entries.sort(Comparator.comparing(Map.Entry::getKey));
		entries.forEach(e -> {
			String key = e.getKey();
			URI value = e.getValue();
			// The simple name is the text after the last dot, so "java.util.Map.Entry" gives
			// "Entry". A key without a dot is used whole.
			int index = key.lastIndexOf(".");
			String name = null;
			if (index >= 0) {
				name = key.substring(index + 1, key.length());
			} else {
				name = key;
			}
			list.add(new ClassBean(name, key, value));
		});
		return list;
	}
	
	/**
	 * 文字列で検索したクラス一覧を取得する。
	 * 
	 * @param classList クラス一覧
	 * @param list リスト
	 * @param word 文字列
	 * @param beginsWithMatch 前方一致検索を行う場合は{@code true}
	 */
	public void getSearchClassList(ObservableList<ClassBean> classList, ObservableList<ClassBean> list, String word, boolean beginsWithMatch) {
		// A null source returns without clearing the result list.
		if (classList == null) {
			return;
		}
		// The result list is cleared and refilled in place, so views bound to it show the new
		// matches.
		list.clear();
		// Matching ignores case and trims the word. For " map ", prefix mode matches "Map" and
		// "MapEntry" but not "HashMap"; contains mode matches all three.
		if (beginsWithMatch) {
			classList.filtered(b -> b.getName().toLowerCase().startsWith(word.toLowerCase().trim()))
				.forEach(b -> list.add(b));
		} else {
			classList.filtered(b -> b.getName().toLowerCase().indexOf(word.toLowerCase().trim()) >= 0)
				.forEach(b -> list.add(b));
		}
	}
	
	/**
	 * タブを作成する。
	 * 
	 * @param tabPane タブペイン
	 * @param uri URI
	 * @return タブを作成できた場合は{@code true}
	 */
	public boolean createTab(TabPane tabPane, URI uri) {
		// exists may open an HTTP connection, so this call can block the caller until it answers.
		if (uri == null || !exists(uri)) {
			return false;
		}
		Tab tab = null;
		if (tabPane.getTabs() != null) {
			// Tabs are matched by the URI in their user data, which onLoadStateChanged updates to
			// the page now shown. A second request for that page reselects the tab instead of
			// adding one.
			tab = tabPane.getTabs().stream().filter(t -> t.getUserData().equals(uri)).findFirst().orElse(null);
			if (tab != null) {
				tabPane.getSelectionModel().select(tab);
				return true;
			}
		}
		tab = createTab(uri);
		tabPane.getTabs().add(tab);
		tabPane.getSelectionModel().select(tab);
		// The pane is focus traversable only while it has tabs. The close handler clears the flag
		// once the last tab goes.
		tabPane.setFocusTraversable(true);
		tab.setOnClosed(new EventHandler<Event>() {
			@Override
			public void handle(Event e) {
				if (tabPane.getTabs().size() > 0) {
					tabPane.setFocusTraversable(true);
				} else {
					tabPane.setFocusTraversable(false);
				}
			}
		});
		return true;
	}
	
	/**
	 * タブを作成する。
	 * 
	 * @param uri URI
	 * @return タブ
	 */
	private Tab createTab(URI uri) {
		// One random id is set on both the WebView and the Tab, so the load listener can find the
		// tab that owns its view.
		String uuid = UUID.randomUUID().toString();
		WebView webView = new WebView();
		webView.setUserData(uuid);
		WebEngine webEngine = webView.getEngine();
		webEngine.load(uri.toString());
		webEngine.getLoadWorker().stateProperty().addListener((observable, oldValue, newValue) -> onLoadStateChanged(webView, webEngine, observable, oldValue, newValue));
		// The first tab text comes from a separate fetch of the page by getTitle. It is null if
		// that fails and is replaced once loading succeeds.
		String title = getTitle(webView);
		Tab tab = new Tab(title, webView);
		tab.setId(uuid);
		// This URI is the key that createTab(TabPane, URI) uses to find duplicates.
		tab.setUserData(uri);
		return tab;
	}
	
	/**
	 * ローカルファイルが存在するかチェックする。
	 * 
	 * @param uri URI
	 * @return ファイルが存在する場合は{@code true}
	 */
	private boolean isFileExists(URI uri) {
		if (uri == null) {
			return false;
		}
		if (!isFile(uri)) {
			return false;
		}
		return exists(uri);
	}
	
	/**
	 * URLが存在するかチェックする。
	 * 
	 * @param uri URI
	 * @return URLが存在する場合は{@code true}
	 */
	private boolean isURLExists(URI uri) {
		if (uri == null) {
			return false;
		}
		if (!isURL(uri)) {
			return false;
		}
		return exists(uri);
	}
	
	/**
	 * ローカルファイルかどうかチェックする。
	 * 
	 * @param uri URI
	 * @return ローカルファイルの場合は{@code true}
	 */
	private boolean isFile(URI uri) {
		if (uri == null) {
			return false;
		}
		// A prefix match on the scheme name.
		if (uri.getScheme().startsWith("file")) {
			return true;
		}
		return false;
	}
	
	/**
	 * URLかどうかチェックする。
	 * 
	 * @param uri URI
	 * @return URLの場合は{@code true}
	 */
	private boolean isURL(URI uri) {
		if (uri == null) {
			return false;
		}
		// The "http" prefix covers both http and https.
		if (uri.getScheme().startsWith("http")) {
			return true;
		}
		return false;
	}
	
	/**
	 * ファイルまたはURLの存在チェックを行う。
	 * 
	 * @param uri URI
	 * @return 存在する場合は{@code true}
	 */
	public boolean exists(URI uri) {
		if (uri == null) {
			return false;
		}
		
		if (isFile(uri)) {
			// ローカルファイルの存在チェック
			return new File(uri).exists();
			
		} else if (isURL(uri)) {
			// URLの存在チェック
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) uri.toURL().openConnection();
				conn.setRequestMethod("GET");
				// Redirects are not followed, so a 3xx answer counts as missing. Only a 200
				// response counts as existing.
				conn.setInstanceFollowRedirects(false);
				conn.connect();
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return false;
				}
			} catch (Exception e) {
				// 例外が発生した場合は存在しないことにする
				return false;
			} finally{
				// Disconnecting in finally releases the connection on every path, including early
				// returns.
				if(conn != null) {
					conn.disconnect();
					conn = null;
				}
			}
			return true;
		}
		// Schemes other than file and http(s) are reported as absent.
		return false;
	}
	
	/**
	 * WebViewのページのタイトルを取得する。
	 * 
	 * @param webView WebView
	 * @return タイトル
	 */
	private String getTitle(WebView webView) {
		String location = webView.getEngine().getLocation();
		Document doc = null;
		try {
			// Locations starting with "http" are fetched over the network, and any other location
			// is parsed as a file URI.
			if (location.startsWith("http")) {
				doc = getDocument(location);
			} else {
				doc = getDocument(new File(new URI(location)));
			}
			String title = doc.getElementsByTag("title").first().text();
			// Text from " (" on is cut off, so "List (API)" becomes "List".
			int index = title.indexOf(" (");
			if (index >= 0) {
				title = title.substring(0, index);
			}
			return title;
		} catch (IOException | URISyntaxException e) {
			// Read or parse failures give a null title.
			return null;
		}
	}
	
	/**
	 * パスからURIを作成する。
	 * 
	 * @param path パス
	 * @return URI
	 */
	public URI toURI(String path) {
		URI uri = null;
		if (path.startsWith("http")) {
			uri = URI.create(path);
		} else if (path.startsWith("file")) {
			// Spaces are escaped so URI.create accepts the path: "file:/C:/my docs/api/" becomes
			// "file:/C:/my%20docs/api/".
			uri = URI.create(path.replace(" ", "%20"));
		} else {
			// Plain paths are resolved against the current directory. Path.toUri ends an existing
			// directory with "/", which the resolve calls above need.
			uri = Paths.get(path).toUri();
		}
		// Normalizing removes "." and ".." segments before the URI is used as a base.
		return uri.normalize();
	}
	
	/**
	 * TableViewの列幅を自動調整する。
	 * 
	 * @param tableView TableView
	 */
	@SuppressWarnings("unchecked")
	public void autoSizeTableViewColumns(TableView<?> tableView) {
		// The table must already be skinned, because the header row is found by lookup.
		TableHeaderRow headerRow = (TableHeaderRow) tableView.lookup("TableHeaderRow");
		NestedTableColumnHeader rootHeader = headerRow.getRootHeader();
		for (TableColumnHeader columnHeader : rootHeader.getColumnHeaders()) {
			try {
				TableColumn<?, ?> column = (TableColumn<?, ?>) columnHeader.getTableColumn();
				if (column != null) {
					// Calls a non-public JavaFX skin method by reflection, passing 30.
					Method method = TableColumnHeader.class.getDeclaredMethod("resizeColumnToFitContent", Integer.TYPE);
					method.setAccessible(true);
					method.invoke(columnHeader, 30);
				}
			} catch (Throwable ignore) {
				// Do Nothing
			}
		}
	}
	
	/**
	 * 設定ファイルを読み込む。
	 * 
	 * @param bean 設定データ
	 * @throws IOException
	 * @throws ClassNotFoundException
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 */
	public void loadConfig(ConfigBean bean) throws IOException, ClassNotFoundException, InvocationTargetException, IllegalAccessException {
		File file = new File(System.getProperty("user.dir"), configFile);
		if (file.exists()) {
			try (XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(new FileInputStream(file)))) {
				Object obj = decoder.readObject();
				// Values are copied into the caller's bean instead of replacing it, so references
				// held elsewhere see them. A missing file or a different type leaves the bean
				// unchanged.
				if (obj instanceof ConfigBean) {
					ConfigBean read = (ConfigBean) obj;
					beanCopy(bean, read);
				}
			}
		}
	}
	
	/**
	 * 設定ファイルを読み込む。
	 * 
	 * @return 設定データ
	 * @throws IOException
	 * @throws ClassNotFoundException
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 */
	public ConfigBean loadConfig() throws IOException, ClassNotFoundException, InvocationTargetException, IllegalAccessException {
		// The empty default is returned when the file is missing or holds another type.
		ConfigBean bean = new ConfigBean();
		File file = new File(System.getProperty("user.dir"), configFile);
		if (file.exists()) {
			try (XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(new FileInputStream(file)))) {
				Object obj = decoder.readObject();
				if (obj instanceof ConfigBean) {
					bean = (ConfigBean) obj;
				}
			}
		}
		return bean;
	}
	
	/**
	 * プロキシファイルを読み込む。
	 * 
	 * @param bean プロキシデータ
	 * @throws IOException
	 * @throws ClassNotFoundException
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 */
	public void loadProxy(ProxyBean bean) throws IOException, ClassNotFoundException, InvocationTargetException, IllegalAccessException {
		File file = new File(System.getProperty("user.dir"), proxyFile);
		if (file.exists()) {
			try (XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(new FileInputStream(file)))) {
				Object obj = decoder.readObject();
				// As with the config, values go into the existing bean so other holders of it see
				// them.
				if (obj instanceof ProxyBean) {
					ProxyBean read = (ProxyBean) obj;
					beanCopy(bean, read);
				}
			}
		}
	}
	
	/**
	 * プロキシファイルを読み込む。
	 * 
	 * @return プロキシデータ
	 * @throws IOException
	 * @throws ClassNotFoundException
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 */
	public ProxyBean loadProxy() throws IOException, ClassNotFoundException, InvocationTargetException, IllegalAccessException {
		// The empty default is returned when the file is missing or holds another type.
		ProxyBean bean = new ProxyBean();
		File file = new File(System.getProperty("user.dir"), proxyFile);
		if (file.exists()) {
			try (XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(new FileInputStream(file)))) {
				Object obj = decoder.readObject();
				if (obj instanceof ProxyBean) {
					bean = (ProxyBean) obj;
				}
			}
		}
		return bean;
	}
	
	/**
	 * 設定ファイルを保存する。
	 * 
	 * @param bean Bean
	 * @throws IOException
	 */
	public void saveConfig(ConfigBean bean) throws IOException {
		File file = new File(System.getProperty("user.dir"), configFile);
		// targetFile is cleared before encoding so it is not written. The caller's bean keeps the
		// null.
		bean.setTargetFile(null);
		// FileOutputStream replaces any existing file.
		try (XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(file)))) {
			encoder.writeObject(bean);
			encoder.flush();
		}
	}
	
	/**
	 * プロキシファイルを保存する。
	 * 
	 * @param bean プロキシ
	 * @throws IOException
	 */
	public void saveProxy(ProxyBean bean) throws IOException {
		File file = new File(System.getProperty("user.dir"), proxyFile);
		try (XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(file)))) {
			encoder.writeObject(bean);
			encoder.flush();
		}
	}
	
	/**
	 * Beanをコピーする。
	 * 
	 * @param dest コピー先
	 * @param orig コピー元
	 */
	private static void beanCopy(Object dest, Object orig) {
		// Property names come from orig's class and all its superclasses.
		List<String> fields = getFieldList(orig.getClass());
		if (fields != null) {
			fields.stream().forEach(field -> {
				try {
					// A field without a getter and setter pair throws IntrospectionException and
					// is skipped, so such fields are never copied.
					PropertyDescriptor propDesc = new PropertyDescriptor(field, orig.getClass());
					Method nameGetter = propDesc.getReadMethod();
					Method nameSetter = propDesc.getWriteMethod();
					// The getter's result is passed straight to dest's setter.
					nameSetter.invoke(dest, nameGetter.invoke(orig, null));
				} catch (IntrospectionException | InvocationTargetException | IllegalAccessException e) {
					// 例外を無視して次の項目の処理を行う
				}
			});
		}
	}
	
	/**
	 * フィールドリストを取得する。
	 * 
	 * フィールドは子クラスから親クラスの順で追加される。
	 * 
	 * @param clazz Class
	 * @return List
	 */
	private static List<String> getFieldList(Class<?> clazz) {
		return getFieldList(clazz, new ArrayList<>());
	}
	
	/**
	 * フィールドリストを取得する。
	 * 
	 * @param clazz Class
	 * @param list List
	 * @return List
	 */
	private static List<String> getFieldList(Class<?> clazz, List<String> list) {
		// Recursion climbs superclasses until getSuperclass returns null past Object.
		if (clazz != null)   {
			Field[] fields = clazz.getDeclaredFields();
			if (fields != null) {
				// A name already collected from a subclass is not added again, so a hidden parent
				// field appears once.
				Stream.of(fields)
					.filter(field -> !list.contains(field.getName()))
					.forEach(field -> list.add(field.getName()));
			}
			getFieldList(clazz.getSuperclass(), list);
		}
		return list;
	}
	
	/**
	 * Alertを表示する。
	 * 
	 * @param type AlertType
	 * @param header ヘッダーテキスト
	 */
	public void showAlert(Alert.AlertType type, String header) {
		showAlert(type, header, null);
	}
	
	/**
	 * Alertを表示する。
	 * 
	 * @param type AlertType
	 * @param header ヘッダーテキスト
	 * @param content コンテンツテキスト
	 */
	public void showAlert(Alert.AlertType type, String header, String content) {
		Alert alert = new Alert(type);
		alert.setTitle(App.TITLE);
		alert.getDialogPane().setHeaderText(header);
		alert.getDialogPane().setContentText(content);
		// showAndWait blocks until the dialog closes and must run on the JavaFX application
		// thread.
		alert.showAndWait();
	}
	
	/**
	 * Documentを取得する。
	 * 
	 * @param url URL
	 * @return Document
	 * @throws IOException
	 */
	private Document getDocument(String url) throws IOException {
		// Jsoup treats a zero timeout as no time limit.
		Document doc = Jsoup.connect(url).timeout(0).get();
		setOutputSettings(doc);
		return doc;
	}
	
	/**
	 * Documentを取得する。
	 * 
	 * @param file ファイル
	 * @return Document
	 * @throws IOException
	 */
	private Document getDocument(File file) throws IOException {
		Document doc = Jsoup.parse(file, charset);
		setOutputSettings(doc);
		return doc;
	}
	
	/**
	 * Documentの設定を行う。
	 * 
	 * @param doc Document
	 */
	private void setOutputSettings(Document doc) {
		// These settings affect only how the Document is written out, not how elements are
		// selected.
		doc.outputSettings().charset(charset);
		doc.outputSettings().indentAmount(0);
		doc.outputSettings().outline(false);
		doc.outputSettings().prettyPrint(false);
		doc.outputSettings().syntax(Document.OutputSettings.Syntax.html);
	}
	
	/**
	 * 検索文字列をハイライト表示する。
	 * 
	 * @param webEngine WebEngine
	 * @param word 検索文字列
	 */
	public void highlightPage(WebEngine webEngine, Optional<String> word) {
		// Nothing happens before a page has loaded.
		if (webEngine.getDocument() == null) {
			return;
		}
		// An empty Optional and an empty string both skip the script.
		String keyword = word.orElse("");
		if (!keyword.isEmpty()) {
			// The keyword is escaped for a JavaScript string before being inserted as argument 0
			// into App.FIND_FUNCTION.
			webEngine.executeScript(MessageFormat.format(App.FIND_FUNCTION, Encode.forJavaScript(keyword)));
		}
	}
	
	/**
	 * WebEngineのLoadStateが変更された時に呼ばれるリスナー。
	 * 
	 * @param webView WebView
	 * @param webEngine WebEngine
	 * @param observable Observable
	 * @param oldValue 変更前の状態
	 * @param newValue 変更後の状態
	 */
	private void onLoadStateChanged(WebView webView, WebEngine webEngine, ObservableValue<? extends Worker.State> observable, Worker.State oldValue,
			Worker.State newValue) {
		// Only successful loads count. This covers the first load and each later navigation inside
		// the view.
		if (newValue == Worker.State.SUCCEEDED) {
			// The update runs only when the view's grandparent is the TabPane. Otherwise nothing
			// changes.
			if (webView.getParent().getParent() instanceof TabPane) {
				// タブのタイトルとURIを変更する
				String title = getTitle(webView);
				TabPane tabPane = (TabPane) webView.getParent().getParent();
				String userData = (String) webView.getUserData();
				tabPane.getTabs().filtered(t -> t.getId().equals(userData)).forEach(t -> {
					t.setText(title);
					// The stored URI becomes the page actually shown, so createTab's duplicate
					// check follows in-view navigation.
					t.setUserData(toURI(webEngine.getLocation()));
				});
			}
		}
	}
}
