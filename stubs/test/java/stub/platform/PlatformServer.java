package stub.platform;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the platform's cloud server (not the real service): an HTTP server on 127.0.0.1
 * at a free port. The SDK's Retrofit interfaces POST JSON requests that carry a "cmd" field; the
 * handler registered for that command answers from the in-memory {@link ServerState}, in the
 * platform's reply form {"cmd", "request_id", "code", "msg", "body"}. Handlers run one at a time.
 */
public class PlatformServer {

    /** Answers one command. */
    public interface Handler {
        JsonElement handle(Call call) throws Failure;
    }

    /** A command that fails with a platform error code. */
    public static class Failure extends Exception {
        public final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request as the server received it. */
    public static class Call {
        public final String cmd;
        public final JsonObject request;
        public final JsonObject body;
        public final Map<String, String> query;

        public final ServerState state;

        Call(String cmd, JsonObject request, Map<String, String> query, ServerState state) {
            this.cmd = cmd;
            this.request = request;
            this.body = request.has("body") && request.get("body").isJsonObject()
                    ? request.getAsJsonObject("body") : new JsonObject();
            this.query = query;
            this.state = state;
        }

        /** The token of the query string, as the SDK filled it. */
        public String token() {
            String token = query.get("token");
            return token == null ? "" : token;
        }
    }

    public static final int ERROR_UNKNOWN_COMMAND = 1000;
    public static final int ERROR_BAD_REQUEST = 1001;

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final ServerState state = new ServerState();
    private final Gson gson = new Gson();
    private HttpServer server;

    public PlatformServer() {
        // each area registers its commands here, one line each
        AdCommands.register(this);
        CloudCommands.register(this);
        UpdateCommands.register(this);
        FirmwareCommands.register(this);
        ShareCommands.register(this);
        MessageCommands.register(this);
        AccountCommands.register(this);
        IotCommands.register(this);
        DeviceCommands.register(this);
        PlayerCommands.register(this);
        SettingCommands.register(this);
    }

    public void on(String cmd, Handler handler) {
        handlers.put(cmd, handler);
    }

    /** The handler that answers this command now, for a test that wraps it. */
    public Handler handler(String cmd) {
        return handlers.get(cmd);
    }

    public ServerState state() {
        return state;
    }

    public Gson gson() {
        return gson;
    }

    /** Starts listening on 127.0.0.1 at a free port and returns the base URL. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "platform-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        if ("GET".equals(exchange.getRequestMethod())) {
            serveFile(exchange);
            return;
        }
        JsonObject reply = new JsonObject();
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JsonObject request = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            String cmd = request.has("cmd") ? request.get("cmd").getAsString() : "";
            reply.addProperty("cmd", cmd);
            reply.add("request_id", request.has("request_id") ? request.get("request_id") : JsonNull.INSTANCE);
            Handler handler = handlers.get(cmd);
            if (handler == null) {
                throw new Failure(ERROR_UNKNOWN_COMMAND, "Unknown command " + cmd);
            }
            JsonElement body;
            synchronized (state) {
                body = handler.handle(new Call(cmd, request, query(exchange), state));
            }
            reply.addProperty("code", 0);
            reply.addProperty("msg", "");
            if (body != null) {
                reply.add("body", body);
            }
        } catch (Failure failure) {
            reply.addProperty("code", failure.code);
            reply.addProperty("msg", failure.getMessage());
        } catch (RuntimeException e) {
            reply.addProperty("code", ERROR_BAD_REQUEST);
            reply.addProperty("msg", "Bad request: " + e);
        }
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A stored file the app downloads by address (a release package under /files/, an alarm's picture); 404 for any other. */
    private void serveFile(HttpExchange exchange) throws IOException {
        byte[] file;
        String path = exchange.getRequestURI().getPath();
        synchronized (state) {
            file = path.startsWith("/files/") ? state.files.get(path.substring("/files/".length()))
                    : CloudCommands.attachment(state, exchange.getRequestURI());
        }
        exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (file != null) {
                out.write(file);
            }
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }
}
