/*
 * Stand-in for the school's server, which can't be had here: a small working replacement on the
 * JDK's HTTP server that keeps its data in memory, seeded from seed.json beside it. It answers the
 * app's endpoints with the envelope the app reads: {"status":"200","message":...,"data":...}; a
 * refusal is an HTTP 200 with another status and a message. SMS codes are printed to the log.
 *
 * Alone: java schoolserver.SchoolServer [port]   (listens on 127.0.0.1, default port 8080)
 */
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class SchoolServer {
    static final String API = "/wxt/api/";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A call refused with a message, answered as status "400" (or "401" for a missing sign-in). */
    static class Refusal extends Exception {
        final String status;

        Refusal(String message) {
            this("400", message);
        }

        Refusal(String status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request: its query parameters, its JSON body and the signed-in teacher, if any. */
    static class Call {
        final Map<String, String> query;
        final JsonObject body;
        final byte[] raw;
        final String contentType;
        final JsonObject teacher;
        final String host;

        Call(Map<String, String> query, JsonObject body, byte[] raw, String contentType, JsonObject teacher, String host) {
            this.host = host;
            this.query = query;
            this.body = body;
            this.raw = raw;
            this.contentType = contentType;
            this.teacher = teacher;
        }

        String param(String name) {
            if (query.containsKey(name)) {
                return query.get(name);
            }
            JsonElement value = body.get(name);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        JsonObject search() {
            JsonElement search = body.get("searchParams");
            return search != null && search.isJsonObject() ? search.getAsJsonObject() : new JsonObject();
        }

        JsonObject teacher() throws Refusal {
            if (teacher == null) {
                throw new Refusal("401", "登录已失效，请重新登录");
            }
            return teacher;
        }
    }

    interface Handler {
        Object handle(Call call) throws Refusal;
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final FileApi files;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private HttpServer http;
    /** The data, as seeded and since changed. */
    public JsonObject data;

    public SchoolServer() {
        reset();
        files = new FileApi(this);
        new AccountApi(this).register();
        new LeaveApi(this).register();
        new NotesApi(this).register();
        new DormApi(this).register();
        new MeApi(this).register();
        new NewsApi(this).register();
        new AlbumApi(this).register();
        new ClassApi(this).register();
        files.register();
    }

    /** Puts the seeded data back and forgets every token and code. */
    public synchronized void reset() {
        try (InputStream in = SchoolServer.class.getResourceAsStream("/seed.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        tokens.clear();
        codes.clear();
    }

    void route(String method, String path, Handler handler) {
        routes.put(method + " " + API + path, handler);
    }

    public SchoolServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, Object> envelope = new LinkedHashMap<>();
        try {
            byte[] raw = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            Handler handler = routes.get(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            if (handler == null && (files.serve(exchange) || WebPages.serve(this, exchange))) {
                return;
            }
            if (handler == null) {
                send(exchange, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object result;
            synchronized (this) {
                JsonObject body = new JsonObject();
                if (contentType != null && contentType.startsWith("application/json") && raw.length > 0) {
                    body = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
                }
                String token = exchange.getRequestHeaders().getFirst("token");
                JsonObject teacher = token == null ? null : findById("teachers", tokens.get(token));
                result = handler.handle(new Call(query(exchange.getRequestURI().getRawQuery()), body, raw, contentType,
                        teacher, exchange.getRequestHeaders().getFirst("Host")));
            }
            envelope.put("status", "200");
            envelope.put("message", "操作成功");
            envelope.put("data", result);
        } catch (Refusal refusal) {
            envelope.put("status", refusal.status);
            envelope.put("message", refusal.getMessage());
            envelope.put("data", null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            envelope.put("status", "500");
            envelope.put("message", "服务器错误");
            envelope.put("data", null);
        }
        // Seeded addresses name "{host}": this server, as the client reached it.
        String json = GSON.toJson(envelope).replace("{host}", "http://" + exchange.getRequestHeaders().getFirst("Host"));
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int code, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        // One request a connection: a kept-alive connection that this server closes when idle
        // could otherwise be picked up by the client at that moment and fail.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        return query;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    // ---- data helpers shared by the endpoint groups ----

    JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    JsonObject findById(String table, String id) {
        return find(table, "id", id);
    }

    JsonObject find(String table, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement row : table(table)) {
            JsonElement v = row.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && value.equals(v.getAsString())) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    static String text(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The rows of one page, as the app's PageInfo reads it. */
    static JsonObject page(List<JsonObject> rows, Call call) {
        int number = Math.max(1, parseInt(call.param("pageNumber"), 1));
        int size = Math.max(1, parseInt(call.param("pageSize"), 20));
        JsonArray list = new JsonArray();
        for (int i = (number - 1) * size; i < Math.min(rows.size(), number * size); i++) {
            list.add(rows.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("size", list.size());
        page.addProperty("total", rows.size());
        page.addProperty("pageNum", number);
        return page;
    }

    static int parseInt(String text, int fallback) {
        try {
            return text == null ? fallback : (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The signed-in teacher's class with that id; refused when the teacher does not teach it. */
    JsonObject teacherClass(Call call, String classId) throws Refusal {
        for (JsonElement row : call.teacher().getAsJsonArray("list")) {
            if (row.getAsJsonObject().get("classId").getAsString().equals(classId)) {
                return row.getAsJsonObject();
            }
        }
        throw new Refusal("无权查看该班级");
    }

    /** A student of one of the teacher's classes. */
    JsonObject student(Call call, String id) throws Refusal {
        JsonObject student = findById("students", id);
        if (student == null) {
            throw new Refusal("学生不存在");
        }
        teacherClass(call, text(student, "classId"));
        return student;
    }

    /** The rows of a table whose field has the value. */
    List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : table(table)) {
            if (value != null && value.equals(text(row.getAsJsonObject(), field))) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    String newId(String prefix) {
        int next = data.has("nextId") ? data.get("nextId").getAsInt() : 1000;
        data.addProperty("nextId", next + 1);
        return prefix + next;
    }

    String newToken(String teacherId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, teacherId);
        return token;
    }

    void dropTokens(String teacherId) {
        tokens.values().removeIf(teacherId::equals);
    }

    /** Makes a six-digit code for the phone and purpose and "sends" it: prints it to the log. */
    void sendCode(String mobile, String purpose) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(mobile + "|" + purpose, code);
        System.out.println("SMS to " + mobile + " (" + purpose + "): code " + code);
    }

    /** Whether the code was sent to the phone for the purpose; a right code is used up. */
    boolean useCode(String mobile, String purpose, String code) {
        String key = mobile + "|" + purpose;
        if (code != null && code.equals(codes.get(key))) {
            codes.remove(key);
            return true;
        }
        return false;
    }

    /** The last code sent to the phone for the purpose and not yet used, as the SMS log shows it. */
    public synchronized String sentCode(String mobile, String purpose) {
        return codes.get(mobile + "|" + purpose);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        new SchoolServer().start(port);
        System.out.println("School server stand-in on http://127.0.0.1:" + port + "/");
    }
}
