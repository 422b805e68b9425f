/*
 * Stand-in for the novel site (syosetu.com, ncode.syosetu.com) that NarouD2 downloads from.
 * The site cannot be reached here: this small HTTP server on loopback answers as an HTTP proxy
 * would, so NarouD2's own proxy setting (接続 tab) points at it. Every page is made from plain
 * text novels in a folder; nothing is canned.
 *
 *   java stubs/NovelSiteStub.java PORT FOLDER [USER:PASSWORD]   (PORT 0 takes a free port; the port is printed)
 *
 * With USER:PASSWORD it asks for them as a proxy that wants a password does: a request without the
 * matching "Proxy-Authorization: Basic ..." gets 407 with "Proxy-Authenticate: Basic".
 *
 * FOLDER holds one sub-folder a novel, named by its ncode in lower case (n1234ab), and in it one
 * file a chapter, named by its number (1.txt, 2.txt, ...), UTF-8:
 *   - the first line is the chapter's subtitle;
 *   - the lines after it are the body; a line "#前書き" starts the preface, "#本文" the body again,
 *     "#後書き" the afterword;
 *   - a line "[挿絵:TEXT]" is an illustration: a link to mitemin whose image has the alt text TEXT.
 * Pages: http://syosetu.com/ (top page, lists the novels), http://ncode.syosetu.com/<ncode>/ (table
 * of contents: dd.subtitle links /<ncode>/<n>/), http://ncode.syosetu.com/<ncode>/<n>/ (chapter:
 * p.novel_subtitle, #novel_p, #novel_honbun, #novel_a, lines ending in <br>). Anything else: 404.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NovelSiteStub {

    private static final Pattern TOC = Pattern.compile("/(n[0-9a-z]+)/");
    private static final Pattern CHAPTER = Pattern.compile("/(n[0-9a-z]+)/([0-9]+)/");
    private static final Pattern ILLUST = Pattern.compile("\\[挿絵:(.*)\\]");

    private static File folder;
    /** "Basic ..." that a request must send when the stand-in was started with USER:PASSWORD; else null. */
    private static String authorization;

    public static void main(String[] args) throws IOException {
        folder = new File(args[1]);
        if (args.length > 2) {
            authorization = "Basic " + Base64.getEncoder().encodeToString(args[2].getBytes(StandardCharsets.UTF_8));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", NovelSiteStub::handle);
        server.start();
        System.out.println("NovelSiteStub listening on " + server.getAddress().getPort());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        if (authorization != null && !authorization.equals(exchange.getRequestHeaders().getFirst("Proxy-Authorization"))) {
            exchange.getResponseHeaders().set("Proxy-Authenticate", "Basic realm=\"NovelSiteStub\"");
            exchange.sendResponseHeaders(407, -1);
            exchange.close();
            return;
        }
        URI uri = exchange.getRequestURI();
        // Unlike a real proxy, which forwards the request to the host named in the URI, this stub
        // builds the page itself and answers 404 for any other host or path.
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        String path = uri.getPath();
        String page = null;
        if (host != null && host.startsWith("syosetu.com") && path.equals("/")) {
            page = top();
        } else if (host != null && host.startsWith("ncode.syosetu.com")) {
            Matcher m;
            if ((m = TOC.matcher(path)).matches()) {
                page = toc(m.group(1));
            } else if ((m = CHAPTER.matcher(path)).matches()) {
                page = chapter(m.group(1), m.group(2));
            }
        }
        byte[] body = (page != null ? page : "<html><body>404 Not Found</body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(page != null ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html>\n<html lang=\"ja\"><head><meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">"
                + "<title>" + escape(title) + "</title></head>\n<body>\n" + body + "</body></html>\n";
    }

    private static String top() {
        StringBuilder sb = new StringBuilder("<ul>\n");
        File[] novels = folder.listFiles(File::isDirectory);
        if (novels != null) {
            Arrays.sort(novels);
            for (File novel : novels) {
                sb.append("<li><a href=\"http://ncode.syosetu.com/").append(novel.getName()).append("/\">")
                        .append(novel.getName()).append("</a></li>\n");
            }
        }
        return html("小説家になろう", sb.append("</ul>\n").toString());
    }

    private static File[] chapters(String ncode) {
        File[] files = new File(folder, ncode).listFiles((dir, name) -> name.matches("[0-9]+\\.txt"));
        if (files != null) {
            Arrays.sort(files, Comparator.comparingInt(f -> Integer.parseInt(f.getName().replace(".txt", ""))));
        }
        return files;
    }

    private static String toc(String ncode) throws IOException {
        File[] files = chapters(ncode);
        if (files == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder("<div class=\"index_box\"><dl class=\"novel_sublist2\">\n");
        for (File f : files) {
            String n = f.getName().replace(".txt", "");
            String subtitle = Files.readAllLines(f.toPath(), StandardCharsets.UTF_8).get(0);
            sb.append("<dd class=\"subtitle\"><a href=\"/").append(ncode).append('/').append(n).append("/\">")
                    .append(escape(subtitle)).append("</a></dd>\n");
        }
        return html(ncode, sb.append("</dl></div>\n").toString());
    }

    private static String chapter(String ncode, String n) throws IOException {
        File f = new File(new File(folder, ncode), Integer.parseInt(n) + ".txt");
        if (!f.isFile()) {
            return null;
        }
        List<String> lines = Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
        StringBuilder preface = new StringBuilder();
        StringBuilder body = new StringBuilder();
        StringBuilder afterword = new StringBuilder();
        StringBuilder current = body;
        for (String line : lines.subList(1, lines.size())) {
            if (line.equals("#前書き")) {
                current = preface;
            } else if (line.equals("#本文")) {
                current = body;
            } else if (line.equals("#後書き")) {
                current = afterword;
            } else {
                Matcher m = ILLUST.matcher(line);
                if (m.matches()) {
                    current.append("<a href=\"http://1.mitemin.net/i").append(n).append("/\"><img src=\"http://1.mitemin.net/userpageimage/")
                            .append(n).append(".jpg\" alt=\"").append(escape(m.group(1))).append("\"></a><br>\n");
                } else {
                    current.append(escape(line)).append("<br>\n");
                }
            }
        }
        StringBuilder sb = new StringBuilder("<p class=\"novel_subtitle\">").append(escape(lines.get(0))).append("</p>\n");
        if (preface.length() > 0) {
            sb.append("<div id=\"novel_p\" class=\"novel_view\">").append(preface).append("</div>\n");
        }
        sb.append("<div id=\"novel_honbun\" class=\"novel_view\">").append(body).append("</div>\n");
        if (afterword.length() > 0) {
            sb.append("<div id=\"novel_a\" class=\"novel_view\">").append(afterword).append("</div>\n");
        }
        return html(lines.get(0), sb.toString());
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
