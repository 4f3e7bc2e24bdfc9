// Stand-in for the app's backend server (not the real server): one request as its handler sees it.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The request an endpoint handler answers. */
public class Call {

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE);
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    private final StandInServer server;
    private final HttpExchange exchange;
    private final String path;
    private final byte[] body;
    private List<String> fileNames;
    private List<byte[]> files;

    Call(StandInServer server, HttpExchange exchange, String path, byte[] body) {
        this.server = server;
        this.exchange = exchange;
        this.path = path;
        this.body = body;
    }

    /** The path after ".../app-rest/api", e.g. "/tls/getSIG/42". */
    public String path() {
        return path;
    }

    public String body() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The JSON body; an empty object for an empty body. */
    public JSONObject json() {
        String text = body().trim();
        if (text.isEmpty()) {
            return new JSONObject();
        }
        return JSON.parseObject(text);
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** A URL query parameter, decoded; null when absent. */
    public String query(String name) {
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) {
            return null;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (decode(key).equals(name)) {
                return eq < 0 ? "" : decode(pair.substring(eq + 1));
            }
        }
        return null;
    }

    /** The account logged in under the Authorization_Token header; Failure(10001) when none. */
    public Account user() {
        Account account = userOrNull();
        if (account == null) {
            throw new Failure(10001, "登录凭证失效");
        }
        return account;
    }

    public Account userOrNull() {
        return server.accounts().byToken(header("Authorization_Token"));
    }

    /** The first uploaded file of a multipart body (nested multipart parts included), or null. */
    public byte[] file() {
        parseFiles();
        return files.isEmpty() ? null : files.get(0);
    }

    /** The file name the first uploaded file was sent under (e.g. "img.png"), or null. */
    public String fileName() {
        parseFiles();
        return fileNames.isEmpty() ? null : fileNames.get(0);
    }

    private void parseFiles() {
        if (files != null) {
            return;
        }
        files = new ArrayList<>();
        fileNames = new ArrayList<>();
        String type = header("Content-Type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            Matcher m = BOUNDARY.matcher(type);
            if (m.find()) {
                parts(body, m.group(1));
            }
        }
    }

    private void parts(byte[] data, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(data, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') {
                return;
            }
            start = indexOf(data, "\r\n".getBytes(StandardCharsets.ISO_8859_1), start) + 2;
            int end = indexOf(data, next, start);
            if (start < 2 || end < 0) {
                return;
            }
            String headers;
            int contentStart;
            if (data[start] == '\r' && data[start + 1] == '\n') {
                headers = "";
                contentStart = start + 2;
            } else {
                int headerEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                headers = new String(data, start, headerEnd - start, StandardCharsets.UTF_8);
                contentStart = headerEnd + 4;
            }
            byte[] content = Arrays.copyOfRange(data, contentStart, end);
            String partType = null;
            String disposition = null;
            for (String line : headers.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String name = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                if (name.equals("content-type")) {
                    partType = line.substring(colon + 1).trim();
                } else if (name.equals("content-disposition")) {
                    disposition = line.substring(colon + 1).trim();
                }
            }
            Matcher inner = partType == null ? null : BOUNDARY.matcher(partType);
            Matcher fileName = disposition == null ? null : FILENAME.matcher(disposition);
            if (partType != null && partType.toLowerCase(Locale.ROOT).startsWith("multipart/") && inner.find()) {
                parts(content, inner.group(1));
            } else if (fileName != null && fileName.find()) {
                files.add(content);
                fileNames.add(fileName.group(1));
            }
            pos = end + 2;
        }
    }

    private static int indexOf(byte[] data, byte[] sought, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - sought.length; i++) {
            for (int j = 0; j < sought.length; j++) {
                if (data[i + j] != sought[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
