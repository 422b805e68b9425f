/*
 * Downloads every chapter of one or more web novels named by codes, turns each chapter page's HTML
 * into plain text and writes it to numbered files under a "download" folder in the working
 * directory. The JavaFX service builds a task whose call first runs initialize to fill the shared
 * charsets and replacement map. It then handles each code in turn: make its folder, scrape the
 * index page for chapter links, give each link a save path, download and convert each page, and,
 * in solid mode, join the files into one and delete the folder. setNcodeArray and setConfig must
 * be called before the service starts, because the task reads both fields. Any exception ends the
 * whole batch and is returned inside the result instead of being thrown.
 */
package com.jalrorio.s8.otokiti.naroud2.service;

import com.jalrorio.s8.otokiti.naroud2.App;
import com.jalrorio.s8.otokiti.naroud2.entity.DownloadFileBean;
import com.jalrorio.s8.otokiti.naroud2.entity.NarouDConfigBean;
import com.jalrorio.s8.otokiti.naroud2.entity.NarouDTaskResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.SequenceInputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javafx.concurrent.Service;
import javafx.concurrent.Task;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * The service's fields are shared by every task it creates, and initialize refills the derived
 * fields at the start of each run.
 */
public class NarouDTaskService extends Service<NarouDTaskResult> {

    /**
     * Ncodeを格納する配列
     */
    private String[] ncodeArray;
    /**
     * 設定ファイルの内容を格納する
     */
    private NarouDConfigBean config;
    /**
     * 読み込みファイルの文字コード
     */
    private Charset readCharset;
    /**
     * 書き込みファイルの文字コード
     */
    private Charset writeCharset;
    /**
     * TXT変換用マップ
     */
    private Map<Pattern, String> htmlToTextMap;

    /**
     * Ncodeを格納する配列
     * 
     * @param ncodeArray
     */
    public void setNcodeArray(String[] ncodeArray) {
        // A null array or a null entry causes a NullPointerException inside the task, which is
        // reported as a failed result; empty entries are skipped.
        this.ncodeArray = ncodeArray;
    }

    /**
     * 設定ファイルの内容を格納する
     * 
     * @param config
     */
    public void setConfig(NarouDConfigBean config) {
        // Must be set before start: initialize reads the output charset name and the line break
        // from it, and the task reads its flags.
        this.config = config;
    }

    @Override
    protected Task<NarouDTaskResult> createTask() {
        // A new task is built on each start or restart, but it reads and writes the service's
        // fields instead of holding copies.
        return new Task<NarouDTaskResult>() {

            @Override
            protected NarouDTaskResult call() throws InterruptedException {
                // rtn becomes TRUE only after a code finishes, so if every entry is empty or the
                // run is cancelled first, it is never set here.
                NarouDTaskResult result = new NarouDTaskResult();
                Path dirPath = null;
                try {
                    // 初期化
                    initialize();

                    // Cancellation is checked between codes here and between pages in download, so
                    // a code already in progress stops at the next page boundary.
                    for (String ncode : ncodeArray) {
                        // タスクの終了チェック
                        if (isCancelled()) {
                            break;
                        }
                        // 入力値が空
                        if (ncode.isEmpty()) {
                            continue;
                        }
                        // 小文字の場合は大文字に変換
                        ncode = ncode.toUpperCase();

                        // メッセージ格納
                        updateMessage("URL取得：" + ncode);
                        // ディレクトリ作成処理
                        dirPath = mkdirs(ncode);
                        // ディレクトリ作成失敗時
                        if (dirPath == null) {
                            // mkdirs returns null only when creating the folder failed, and
                            // throwing here skips all remaining codes.
                            throw new IOException("ディレクトリが作成できませんでした。");
                        }
                        // ダウンロードファイルのデータを格納
                        List<DownloadFileBean> pageUrl = getPageUrl(ncode);
                        // This must follow getPageUrl, because it derives each file name from the
                        // bean's URL, and download needs the paths it sets.
                        setSavePath(ncode, dirPath, pageUrl);
                        // ファイル数
                        int maxSize = pageUrl.size();
                        // 一括の場合
                        if (config.isSolid()) {
                            // Solid mode reserves one extra progress step, so with 25 chapters the
                            // bar reaches 25/26 after the downloads and only the finally block
                            // sets it to 1/1.
                            maxSize++;
                        }
                        // ダウンロード処理
                        download(pageUrl, maxSize);
                        // ファイル結合が有効の場合
                        if (config.isSolid()) {
                            fileSolid(ncode, dirPath, pageUrl);
                        }
                        // Set after each code, so a later failure replaces it with FALSE and the
                        // error.
                        result.setRtn(Boolean.TRUE);
                    }

                } catch (Exception e) {
                    result.setRtn(Boolean.FALSE);
                    result.setError(e);
                    return result;
                } finally {
                    // Runs after the early return in catch as well, so the bar shows as full on
                    // success, failure and cancel alike.
                    updateProgress(1, 1);
                }
                return result;
            }

            /**
             * 指定URLのデータをテキストファイルに格納する
             * 
             * @param pageUrl
             * @param maxSize
             * @throws IOException
             */
            private void download(
                            List<DownloadFileBean> pageUrl,
                            int maxSize)
                            throws IOException {
                String url;
                // The count is raised before the page is fetched, so the bar marks a page as done
                // when its download starts.
                int downCount = 0;
                // ダウンロードバーの開始
                updateProgress(downCount, maxSize);

                Document doc;
                // Pages are written in index-page order; on cancel or error, the files already
                // written stay on disk.
                for (DownloadFileBean bean : pageUrl) {
                    // タスクの終了チェック
                    if (isCancelled()) {
                        break;
                    }
                    // URL取得
                    url = bean.getDownloadPageUrl();
                    // 保存先パス取得
                    Path path = bean.getSaveFilePath();
                    // 取得したURLでダウンロード
                    updateMessage("ダウンロード：" + url);
                    // ダウンロード完了数カウント
                    downCount++;

                    // ダウンロードバー更新
                    updateProgress(downCount, maxSize);

                    // HTML取得
                    doc = getDocument(url);
                    // 書き込み用のPrintWriterを生成
                    try (
                                    PrintWriter pw =
                                                    new PrintWriter(
                                                                    Files.newBufferedWriter(
                                                                                    path,
                                                                                    writeCharset,
                                                                                    StandardOpenOption.CREATE,
                                                                                    StandardOpenOption.WRITE,
                                                                                    StandardOpenOption.TRUNCATE_EXISTING))) {

                        // 取得先指定
                        String subTitle = doc.select("p.novel_subtitle").first().text();
                        // Any of these blocks may be missing: a missing preface or afterword is
                        // simply skipped, and a missing body writes no text.
                        Element preface = doc.getElementById("novel_p");
                        Element body = doc.getElementById("novel_honbun");
                        Element afterword = doc.getElementById("novel_a");

                        // サブタイトル
                        convertWrite(pw, subTitle);
                        // 改行挿入
                        convertWrite(pw, config.getKaigyo());
                        // 前書き
                        if (config.isAddPrefix() && preface != null) {
                            // html() gives the inner HTML in the form set by getDocument, and
                            // htmlToTextMap turns it into plain text before it is written.
                            convertWrite(pw, htmlToTextMap(preface.html()));
                        }
                        // 区切り
                        if (config.isAddPrefix() && preface != null) {
                            // The divider comes after the preface, so it separates the preface
                            // from the body.
                            addBreak(pw);
                        }
                        if (body != null) {
                            // procImage changes the body element in place and must run before
                            // html() is read: image links become their alt text and other links
                            // become plain text.
                            procImage(body);
                            // 本文
                            convertWrite(pw, htmlToTextMap(body.html()));
                        }
                        // 区切り
                        if (config.isAddSuffix() && afterword != null) {
                            addBreak(pw);
                        }
                        // あとがき
                        if (config.isAddSuffix() && afterword != null) {
                            convertWrite(pw, htmlToTextMap(afterword.html()));
                        }
                        // 区切り
                        if (config.isSolid()) {
                            // In solid mode each chapter ends with a divider, so chapters stay
                            // separated once the files are joined.
                            addBreak(pw);
                        }
                        // 書き込み処理に失敗したときに例外（java.io.IOException）をスローしない
                        if (pw.checkError()) {
                            // PrintWriter records write errors instead of throwing, so checkError
                            // (which also flushes) is tested before close and turned into an
                            // IOException that aborts the batch.
                            throw new IOException("Output Stream Error");
                        }
                    }
                }
            }

            /**
             * ファイル結合処理
             * 
             * @param ncode
             *            ダウンロード後のフォルダ名
             * @param dirPath
             *            各ページの小説保存先パス
             * @param pageUrl
             *            各ページ情報
             * @throws IOException
             */
            private void fileSolid(
                            String ncode,
                            Path dirPath,
                            List<DownloadFileBean> pageUrl)
                            throws IOException {
                // The joined file is written next to the chapter folder as <code>.txt, because
                // savePath resolves against dirPath's parent.
                updateMessage("ファイル結合：" + ncode);
                // 保存先パスを生成
                Path savePath =
                                dirPath.getParent().resolve(
                                                new File(ncode + ".txt").toPath());

                // SequenceインプットストリームのためのFileInputStreamリスト生成
                List<FileInputStream> inputs = new ArrayList<>(pageUrl.size());
                // Every chapter file is opened before joining; the lambda cannot throw a checked
                // IOException, so it wraps it, and on failure the streams opened so far are closed
                // before the original IOException is rethrown.
                try {
                    pageUrl.forEach(bean -> {
                        try {
                            inputs.add(new FileInputStream(bean.getSaveFilePath().toFile()));
                        } catch (IOException e) {
                            throw new UncheckedIOException(e);
                        }
                    });
                } catch (UncheckedIOException ex) {
                    for (FileInputStream input : inputs) {
                        input.close();
                    }
                    throw ex.getCause();
                }

                // SequenceInputStream reads the files in list order and closes each one when it is
                // exhausted; closing it in try-with-resources closes any that remain.
                Enumeration<FileInputStream> files = Collections.enumeration(inputs);
                try (
                                SequenceInputStream in = new SequenceInputStream(files)) {
                    // Bytes are copied as they are, so the joined file keeps writeCharset, and an
                    // earlier joined file is overwritten.
                    Files.copy(in, savePath, StandardCopyOption.REPLACE_EXISTING);
                }

                // ダウンロードフォルダの削除
                delete(dirPath);
            }
        };
    }

    /**
     * Compared against writeCharset in convertWrite to decide whether characters are swapped.
     */
    private Charset CHARSET_WINDOWS31J = Charset.forName("Windows-31j");

    // ////////////////////////////////////////////////////
    //
    // 内部処理
    //
    // ////////////////////////////////////////////////////
    /**
     * Jsoup用Document取得
     * 
     * @param url
     * @return
     * @throws IOException
     */
    private Document getDocument(String url) throws IOException {
        // timeout(0) means Jsoup waits with no time limit; every page fetch, including charset
        // detection, goes through here.
        Document doc = Jsoup.connect(url) //
                        .timeout(0) //
                        .header("Accept-Language", "jp") //
                        .header("Accept-Encoding", "gzip,deflate,sdch") //
                        .get(); //
        // readCharset may still be null when initialize calls this through getCharset on the first
        // run; the output charset decides which characters html() writes as entities.
        if (readCharset != null) {
            doc.outputSettings().charset(readCharset);
        }
        doc.outputSettings().indentAmount(0);
        doc.outputSettings().outline(false);
        // Turning off pretty printing keeps the source's own line breaks and adds no indentation,
        // so the newline rule in htmlToTextMap sees the page's real breaks.
        doc.outputSettings().prettyPrint(false);
        doc.outputSettings().syntax(Document.OutputSettings.Syntax.html);
        return doc;
    }

    /**
     * 初期化処理
     */
    private void initialize() {
        // 取得できない場合はUTF-8
        readCharset = getCharset(App.TOP_URL, StandardCharsets.UTF_8);
        // An unknown charset name throws a runtime exception, which the task reports as a failed
        // result before any download.
        writeCharset = Charset.forName(config.getCode());

        // <br>を空文に
        // 改行コードを設定の改行に
        // <ruby><rb>、</rb><rp>、</rp></ruby>を空文に
        // </rp><rt>、</rt><rp>を空文に
        // &quot;を　"に
        // &amp;を　&に
        // &lt;を　<に
        // &gt;を　>に
        // &nbsp;を　半角スペースに
        // &copy;を　©に

        htmlToTextMap = new LinkedHashMap<>();
        // LinkedHashMap keeps insertion order, and htmlToTextMap applies the patterns in that
        // order: "a<br>\nb" loses the tag first, then the newline becomes the configured line
        // break.
        htmlToTextMap.put(Pattern.compile("<br>"), "");
        htmlToTextMap.put(Pattern.compile("\r\n|\r|\n"), config.getKaigyo());
        // Together with the next two rules,
        // "<ruby><rb>A</rb><rp>(</rp><rt>b</rt><rp>)</rp></ruby>" becomes "A(b)", with the reading
        // kept in parentheses.
        htmlToTextMap.put(Pattern.compile("<ruby><rb>|</rb><rp>|</rp></ruby>"), "");
        htmlToTextMap.put(Pattern.compile("</rp><rt>"), "");
        htmlToTextMap.put(Pattern.compile("</rt><rp>"), "");
        // Entities are decoded only after the tag rules have run, so a decoded "<" cannot be
        // matched by a tag pattern.
        htmlToTextMap.put(Pattern.compile("&quot;"), "\"");
        htmlToTextMap.put(Pattern.compile("&lt;"), "<");
        htmlToTextMap.put(Pattern.compile("&gt;"), ">");
        htmlToTextMap.put(Pattern.compile("&nbsp;"), " ");
        htmlToTextMap.put(Pattern.compile("&copy;"), "©");
        // &amp;は最後（&amp;lt;などを二度変換しない）
        htmlToTextMap.put(Pattern.compile("&amp;"), "&");
    }

    /**
     * 文字コード取得
     * （取得できない場合は引数のデフォルト文字コードで取得）
     * 
     * @param url
     * @param defaultCharset
     * @return
     */
    private Charset getCharset(String url, Charset defaultCharset) {
        // Falls back only when neither the HTTP headers nor the page's meta tag yields a charset.
        Charset charset = getCharset(url);
        if (charset == null) {
            return defaultCharset;
        } else {
            return charset;
        }
    }

    /**
     * 文字コード取得
     * 
     * @param url
     * @return
     */
    private Charset getCharset(String url) {
        Charset charset = null;
        HttpURLConnection conn = null;
        try {
            // Redirects are not followed, so any status other than 200 skips header detection and
            // goes straight to the meta tag fallback.
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setInstanceFollowRedirects(false);
            conn.setRequestProperty("Accept-Language", "jp");
            conn.connect();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                String contentEncoding = conn.getContentEncoding();
                if (contentEncoding != null) {
                    charset = Charset.forName(contentEncoding);
                }
                if (charset == null) {
                    String contentType = conn.getHeaderField("Content-Type");
                    // Example: "text/html; charset=UTF-8" loses its spaces, splits on ";", and
                    // "charset=UTF-8".substring(8) gives "UTF-8".
                    for (String elm : contentType.replace(" ", "").split(";")) {
                        if (elm.startsWith("charset=")) {
                            charset = Charset.forName(elm.substring(8));
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures are only printed, which leaves charset null so the meta tag fallback below
            // still runs.
            e.printStackTrace();
        } finally {
            if (conn != null) {
                // Disconnects in finally, so the connection is released on every path, error paths
                // included.
                conn.disconnect();
                conn = null;
            }
        }

        // Second attempt: the same "charset=" parsing is applied to the content attribute of the
        // page's http-equiv content-type meta tag.
        if (charset == null) {
            try {
                Document doc = getDocument(url);
                Elements elements =
                                doc.select("meta[http-equiv=content-type]");
                if (elements != null) {
                    // A page without that tag fails on first(), and the catch below leaves the
                    // result null.
                    String contentType = elements.first().attr("content");
                    for (String elm : contentType.replace(" ", "").split(";")) {
                        if (elm.startsWith("charset=")) {
                            charset = Charset.forName(elm.substring(8));
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Null means neither source gave a name, and the two-argument overload then uses its
        // default.
        return charset;
    }

    /**
     * Ncodeの名前でフォルダを作成する
     * 
     * @param ncode
     * @return
     */
    private Path mkdirs(String ncode) {

        // 保存先パス文字列を生成
        String pathname =
                        System.getProperty("user.dir") + File.separator + "download" + File.separator + ncode;

        // Resolves to <working dir>/download/<CODE>; an existing folder is reused, and its chapter
        // files are overwritten later because download truncates them.
        File file = new File(pathname);
        // フォルダが存在しない場合は作成処理行う
        if (!file.exists()) {
            // 作成処理
            boolean rtn = file.mkdirs();
            // 作成失敗時
            if (!rtn) {
                return null;
            }
        }

        return file.toPath();
    }

    /**
     * 指定ncodeのダウンロードファイルを
     * List<DownloadFileBean>に格納する
     * 
     * @param ncode
     * @return List<DownloadFileBean>
     */
    private List<DownloadFileBean> getPageUrl(String ncode)
                    throws IOException {
        List<DownloadFileBean> list = new ArrayList<DownloadFileBean>();
        // The index page is requested with the code lower-cased, even though the caller
        // upper-cased it.
        String url = App.PAGE_URL + "/" + ncode.toLowerCase() + "/";
        Document doc = getDocument(url);
        // Each dd.subtitle must contain a link; its href is appended to PAGE_URL, so the list
        // follows the order of the index page, and a page with none gives an empty list.
        Elements dd = doc.select("dd.subtitle");
        dd.forEach(e -> {
            DownloadFileBean bean = new DownloadFileBean(App.PAGE_URL
                            + e.select("a[href]").first().attr("href"));
            list.add(bean);
        });
        return list;
    }

    /**
     * Ncode名＋ページ番号に応じた保存先パスを設定する
     * 
     * @param ncode
     * @param path
     * @param list
     */
    private void setSavePath(
                    String ncode,
                    Path path,
                    List<DownloadFileBean> list) {
        // The number of digits in the chapter count sets the zero padding: 9 chapters give 1 digit
        // and 125 give 3.
        BigDecimal b = BigDecimal.valueOf(list.size());
        int numberDigit = b.precision();

        // Skips the length of PAGE_URL + "/" + code + "/", so for PAGE_URL + "/abc/12/" the
        // substring that drops the trailing slash is "12"; only the length of the code matters,
        // not its case.
        int idx = (App.PAGE_URL + ncode + "/").length() + 1;
        list.forEach(bean -> {
            String url = bean.getDownloadPageUrl();
            String pageNo = url.substring(idx, url.length() - 1);

            // With 125 chapters, page 12 is saved as "ABC-012.txt", so the files sort in page
            // order; a page part that is not a number throws NumberFormatException and fails the
            // batch.
            String fileName =
                            ncode
                                            + "-"
                                            + String.format("%0" + numberDigit + "d.txt", Integer.parseInt(pageNo));
            bean.setSaveFilePath(path.resolve(fileName));
        });
    }

    /**
     * 区切り線の書き込み処理
     * 
     * @param pw
     */
    private void addBreak(PrintWriter pw) {
        // The line of asterisks gets the configured line break on both sides.
        convertWrite(pw, config.getKaigyo());
        convertWrite(pw, "********************************************");
        convertWrite(pw, config.getKaigyo());
    }

    /**
     * みてみんの画像リンクの後ろにimgのalt属性の文字列を挿入し、リンクを削除する
     * 
     * @param element
     */
    private void procImage(Element element) {
        Elements links = element.select("a[href]");
        if (links != null) {
            links.forEach(link -> {
                // Links whose href contains MITEMIN_URL are treated as images: the alt text of
                // their img (Jsoup gives "" if there is none) is inserted after the link, and then
                // the link is removed.
                if (link.attr("href").indexOf(App.MITEMIN_URL) >= 0) {
                    Elements imgs = link.getElementsByTag("img");
                    if (imgs != null) {
                        String alt = imgs.attr("alt");
                        if (alt != null && !alt.isEmpty()) {
                            // 置換処理
                            link.after(alt);
                        }
                    }
                    link.remove();
                } else {
                    // 画像以外のリンクは文字列を残す
                    link.unwrap();
                }
            });
        }
    }

    /**
     * HTMLをマップの内容に従って文字列置換を行う
     * 
     * @param text
     * @return
     */
    private String htmlToTextMap(String text) {
        // Each pattern is applied to the whole string in map order, so later rules see the output
        // of earlier ones.
        String result = text;
        for (Map.Entry<Pattern, String> e : htmlToTextMap.entrySet()) {
            result = e.getKey().matcher(result).replaceAll(e.getValue());
        }
        return result;
    }

    /**
     * ファイル削除
     * 
     * @param path
     * @throws IOException
     */
    private void delete(Path path) throws IOException {
        // The walk is depth-first: DeleteVisitor removes each file, then each folder once its
        // contents are gone, ending with the folder itself.
        Files.walkFileTree(path, new DeleteVisitor());
    }

    /**
     * ファイル書き込み
     * 
     * @param pw
     * @param value
     */
    private void convertWrite(PrintWriter pw, String value) {
        // Characters are swapped only when the pages were read as UTF-8 and the output is
        // Windows-31J; in every other case the value is written unchanged.
        if (StandardCharsets.UTF_8.equals(readCharset)) {
            if (CHARSET_WINDOWS31J.equals(writeCharset)) {
                value = new String(toWindows31j(value));
            }
        }
        pw.write(value);
    }

    /**
     * Swaps seven characters one by one for the look-alike code points that Windows-31J maps, such
     * as U+301C to U+FF5E; null or empty input is returned as it is.
     */
    private static String toWindows31j(String value) {
        if (value == null || value.isEmpty()) {
            return value;
        }
        StringBuilder builder = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            switch (c) {
                case '\u301c':
                    c = '\uff5e';
                    break;
                case '\u2212':
                    c = '\uff0d';
                    break;
                case '\u2014':
                    c = '\u2015';
                    break;
                case '\u2016':
                    c = '\u2225';
                    break;
                case '\u00A2':
                    c = '\uffe0';
                    break;
                case '\u00A3':
                    c = '\uffe1';
                    break;
                case '\u00AC':
                    c = '\uffe2';
                    break;
            }
            builder.append(c);
        }
        return builder.toString();
    }

    static class DeleteVisitor extends SimpleFileVisitor<Path> {
        @Override
        public FileVisitResult visitFile(Path file, BasicFileAttributes atts) throws IOException {
            Files.delete(file);
            return FileVisitResult.CONTINUE;
        }

        @Override
        public FileVisitResult postVisitDirectory(Path dir, IOException e) throws IOException {
            // An error from reading a directory is rethrown, which stops the walk before that
            // directory is deleted.
            if (e != null)
                throw e;
            Files.delete(dir);
            return FileVisitResult.CONTINUE;
        }
    }
}
