// Stand-in for the app's backend server (not the real server): a small HTTP server on
// 127.0.0.1 that tests and the launcher start, so the app runs without the production backend.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * The stand-in backend. {@link #start()} starts one server (per class loader: Robolectric gives
 * every sandbox its own copy of this class, and tests of one configuration share one sandbox) on
 * a free port of 127.0.0.1 and sets the System properties
 * <ul>
 * <li>{@code rongyi.base.url} = {@code http://127.0.0.1:<port>/app-rest} (CommonUrl.BASE_URL), and</li>
 * <li>{@code rongyi.ws.url} = {@code ws://127.0.0.1:<wsPort>/socket/} (video.Constants.WS_URL_HEAD;
 *     the user id follows). The port is only reserved here; the VideoApi module serves it.</li>
 * </ul>
 * Served:
 * <ul>
 * <li>{@code /app-rest/api/...}: the endpoints the modules register with {@link #post} and
 *     {@link #get}, answered in the envelope {"status":0,"value":...,"message":"success"};
 *     {@link Failure} gives its status and message, {@link Raw} a body as is; an endpoint
 *     taken {@link #down} answers HTTP 503.</li>
 * <li>{@code /app-rest/files/...}: files stored by {@link #saveFile} (uploads, so Glide can load them).</li>
 * <li>{@code /app-rest/H5/<page>.html}: a plain small HTML page whose title names the page.</li>
 * </ul>
 * Handlers run one at a time (under this object's lock, as does {@link #reset()}), so modules
 * need no locking of their own; code outside a handler (a WebSocket thread) may synchronize on
 * the server.
 */
public class StandInServer {

    /** Answers one request: the envelope's value (or a Raw, or null); throws Failure to refuse. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** AccountApi first, so the others' reset() finds the seeded accounts. */
    private static final String[] MODULES = {
            "AccountApi", "HomeApi", "DoctorApi", "VideoApi", "RecordApi", "OrderApi", "DrugApi", "MineApi"};

    private static final Map<String, String> TITLES = new HashMap<>();

    static {
        TITLES.put("accountList", "账户明细");
        TITLES.put("addressList", "收货地址");
        TITLES.put("addressNew", "新增收货地址");
        TITLES.put("doctorMsg", "医生详情");
        TITLES.put("drugDescription", "药品说明书");
        TITLES.put("help", "帮助");
        TITLES.put("hospital", "医院列表");
        TITLES.put("hospitalDetail", "医院详情");
        TITLES.put("pointRule", "积分规则");
        TITLES.put("pointRuleUse", "积分使用规则");
        TITLES.put("pointsDetail", "积分明细");
        TITLES.put("receiptorList", "收货人");
        TITLES.put("receiptorNew", "新增收货人");
        TITLES.put("tool", "健康工具");
        TITLES.put("downloadAPP", "下载融医");
    }

    private static StandInServer instance;

    private final HttpServer http;
    private final int port;
    private final int wsPort;
    private final Map<String, Handler> posts = new ConcurrentHashMap<>();
    private final Map<String, Handler> gets = new ConcurrentHashMap<>();
    private final Map<String, Module> modules = new LinkedHashMap<>();
    private final Accounts accounts = new Accounts();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Endpoints out of service (see {@link #down}). */
    private final Set<String> down = ConcurrentHashMap.newKeySet();
    private int fileCount;

    /** Starts the server once (later calls return it) and points the app at it. */
    public static synchronized StandInServer start() {
        if (instance == null) {
            try {
                instance = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
            instance.loadModules();
        }
        System.setProperty("rongyi.base.url", instance.baseUrl());
        System.setProperty("rongyi.ws.url", instance.wsUrl());
        return instance;
    }

    /** The started server, or null before start(). */
    public static synchronized StandInServer get() {
        return instance;
    }

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        // The server's dispatcher thread takes the daemon state of the thread that starts it, so
        // it is started from a daemon thread: a running stand-in never keeps the JVM alive.
        Thread starter = new Thread(http::start, "standin-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        port = http.getAddress().getPort();
        try (ServerSocket reserve = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            wsPort = reserve.getLocalPort();
        }
    }

    private void loadModules() {
        for (String name : MODULES) {
            Class<?> type;
            try {
                type = Class.forName("standin." + name, true, StandInServer.class.getClassLoader());
            } catch (ClassNotFoundException absent) {
                continue;
            }
            try {
                Module module = (Module) type.getConstructor().newInstance();
                module.install(this);
                modules.put(name, module);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("stand-in module " + name, e);
            }
        }
        reset();
    }

    /** Forgets every account, token and captcha and re-seeds every module. */
    public synchronized StandInServer reset() {
        accounts.clear();
        down.clear();
        for (Module module : modules.values()) {
            module.reset();
        }
        return this;
    }

    /** Registers a POST endpoint; path is what follows CommonUrl.HTTP_URL ("/patient/login"). */
    public void post(String path, Handler handler) {
        posts.put(path, handler);
    }

    /** Registers a GET endpoint; a path ending in "/" also answers every path below it. */
    public void get(String path, Handler handler) {
        gets.put(path, handler);
    }

    /**
     * Takes an endpoint (its path as registered, "/book/getBookDoctorList") out of service, so it
     * answers HTTP 503 as a failing server does, or brings it back; reset() brings all back.
     */
    public void down(String path, boolean isDown) {
        if (isDown) {
            down.add(path);
        } else {
            down.remove(path);
        }
    }

    public Accounts accounts() {
        return accounts;
    }

    /** The loaded module of that type, or null. */
    public <T extends Module> T module(Class<T> type) {
        for (Module module : modules.values()) {
            if (type.isInstance(module)) {
                return type.cast(module);
            }
        }
        return null;
    }

    /** Keeps the bytes and answers the URL that serves them back (ext without dot: "png"). */
    public synchronized String saveFile(byte[] data, String ext) {
        String name = "f" + (++fileCount) + (ext == null || ext.isEmpty() ? "" : "." + ext);
        files.put(name, data);
        return baseUrl() + "/files/" + name;
    }

    /** The data file standin/<name>.json from the classpath (stubs/server-data). */
    public static JSONObject seed(String name) {
        String resource = "standin/" + name + ".json";
        try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalStateException("no stand-in data file " + resource);
            }
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField);
        } catch (IOException e) {
            throw new IllegalStateException(resource, e);
        }
    }

    /** http://127.0.0.1:<port>/app-rest */
    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/app-rest";
    }

    public int port() {
        return port;
    }

    /** The port reserved for the socket that VideoApi serves. */
    public int wsPort() {
        return wsPort;
    }

    /** ws://127.0.0.1:<wsPort>/socket/ (the user id follows). */
    public String wsUrl() {
        return "ws://127.0.0.1:" + wsPort + "/socket/";
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/app-rest/api/")) {
                api(exchange, path.substring("/app-rest/api".length()), body);
            } else if (path.startsWith("/app-rest/files/") && files.containsKey(path.substring(16))) {
                String name = path.substring(16);
                send(exchange, 200, contentType(name), files.get(name));
            } else if (path.startsWith("/app-rest/H5/") && path.endsWith(".html")) {
                String page = path.substring(13, path.length() - 5);
                String title = TITLES.containsKey(page) ? TITLES.get(page) : page;
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                        + "</title></head><body><h3>" + title + "</h3></body></html>";
                send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private void api(HttpExchange exchange, String path, byte[] body) throws IOException {
        if (down.contains(path)) {
            send(exchange, 503, "application/json; charset=utf-8", envelope(1, null, "service unavailable"));
            return;
        }
        boolean isGet = "GET".equalsIgnoreCase(exchange.getRequestMethod());
        Handler handler = find(isGet ? gets : posts, path);
        if (handler == null) {
            System.err.println("standin: no endpoint for " + exchange.getRequestMethod() + " " + path);
            send(exchange, 404, "application/json; charset=utf-8", envelope(1, null, "no endpoint " + path));
            return;
        }
        Object result;
        try {
            synchronized (this) {
                result = handler.handle(new Call(this, exchange, path, body));
            }
        } catch (Failure failure) {
            send(exchange, 200, "application/json; charset=utf-8", envelope(failure.status, null, failure.getMessage()));
            return;
        } catch (Exception e) {
            System.err.println("standin: " + path + " failed");
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=utf-8", envelope(1, null, String.valueOf(e)));
            return;
        }
        if (result instanceof Raw) {
            send(exchange, 200, "text/plain; charset=utf-8", ((Raw) result).text.getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/json; charset=utf-8", envelope(0, result, "success"));
        }
    }

    private static Handler find(Map<String, Handler> handlers, String path) {
        Handler exact = handlers.get(path);
        if (exact != null) {
            return exact;
        }
        String best = null;
        for (String key : handlers.keySet()) {
            if (key.endsWith("/") && path.startsWith(key) && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best == null ? null : handlers.get(best);
    }

    private static byte[] envelope(int status, Object value, String message) {
        JSONObject envelope = new JSONObject(true);
        envelope.put("status", status);
        envelope.put("value", value);
        envelope.put("message", message);
        return JSON.toJSONString(envelope).getBytes(StandardCharsets.UTF_8);
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".gif")) {
            return "image/gif";
        } else if (lower.endsWith(".webp")) {
            return "image/webp";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
