// Stand-in for the Firebase Realtime Database server: one JSON tree on this machine, seeded from
// a JSON file, answering the Firebase REST form: GET, PUT, POST (push) and DELETE on <path>.json.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class FirebaseServer implements HttpHandler {
    private final HttpServer server;
    private Object root;
    private long lastPush;

    /** Serves the tree in seed (a JSON file, or null for an empty tree) on port (0: any free one). */
    public FirebaseServer(Path seed, int port) throws IOException, JSONException {
        root = seed == null ? null : new JSONTokener(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).nextValue();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // Query parameters such as auth, orderBy or shallow are ignored here, unlike the real REST
        // server.
        String path = exchange.getRequestURI().getPath().replaceAll("\\.json$", "").replaceAll("^/+|/+$", "");
        String[] keys = path.isEmpty() ? new String[0] : path.split("/+");
        String answer;
        int status = 200;
        try {
            synchronized (this) {
                switch (exchange.getRequestMethod()) {
                    case "GET":
                        answer = String.valueOf(toJson(get(keys)));
                        break;
                    case "PUT":
                        Object value = new JSONTokener(read(exchange.getRequestBody())).nextValue();
                        root = set(root, keys, 0, value);
                        answer = String.valueOf(toJson(value));
                        break;
                    case "POST":
                        // a new unique key that sorts after every key pushed before it
                        lastPush = Math.max(System.currentTimeMillis(), lastPush + 1);
                        // Keys here are a dash and thirteen time digits, unlike the real server's
                        // 20-character push IDs.
                        String key = String.format("-%013d", lastPush);
                        String[] child = java.util.Arrays.copyOf(keys, keys.length + 1);
                        child[keys.length] = key;
                        root = set(root, child, 0, new JSONTokener(read(exchange.getRequestBody())).nextValue());
                        answer = new JSONObject().put("name", key).toString();
                        break;
                    case "DELETE":
                        root = set(root, keys, 0, null);
                        answer = "null";
                        break;
                    default:
                        // PATCH, which the real server takes as an update, gets 405 here.
                        status = 405;
                        answer = "{\"error\":\"method not allowed\"}";
                }
            }
        } catch (JSONException e) {
            status = 400;
            answer = "{\"error\":\"invalid data\"}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object get(String[] keys) {
        Object node = root;
        for (String key : keys) {
            node = node instanceof JSONObject ? ((JSONObject) node).opt(key)
                    : node instanceof JSONArray && key.matches("\\d+") ? ((JSONArray) node).opt(Integer.parseInt(key)) : null;
        }
        return node;
    }

    /** The node with the value set at keys[i..]; a null value removes it, and parents left empty. */
    private static Object set(Object node, String[] keys, int i, Object value) throws JSONException {
        if (i == keys.length) return value == JSONObject.NULL ? null : value;
        JSONObject object = asObject(node);
        Object child = set(object.opt(keys[i]), keys, i + 1, value);
        if (child == null) object.remove(keys[i]);
        else object.put(keys[i], child);
        return object.length() == 0 ? null : object;
    }

    private static JSONObject asObject(Object node) throws JSONException {
        if (node instanceof JSONObject) return (JSONObject) node;
        JSONObject object = new JSONObject();
        // A write inside an array turns it into an object keyed "0", "1" and so on, and GET then
        // returns that object, whereas the real server returns such integer-keyed data as an
        // array.
        if (node instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) node).length(); i++) {
                if (!((JSONArray) node).isNull(i)) object.put(String.valueOf(i), ((JSONArray) node).get(i));
            }
        }
        return object;
    }

    private static Object toJson(Object node) {
        return node instanceof String ? JSONObject.quote((String) node) : node;
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }
}
