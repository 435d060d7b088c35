/*
 * stubs/server: working replacement of the app's backend, which can't be had (see README).
 * Plain JDK HTTP server, started with a data folder and a port:
 *   java -cp target/test-classes server.RadioServer stubs/server/data 8080
 * Reads: a GET path is a file path in the data folder (".json", ".html" or ".xml" may be left off).
 * In served text "{{server}}" becomes this server's address and "{{base64}}...{{/base64}}" the
 * Base64 of the text between (the news pages' in-app links); a programme's "hours" ("HH:mm-HH:mm")
 * give its "start" and "end" (epoch ms) today, or on that weekday of this week under a weekday key;
 * the live programmes (api/v3/cope/today) are those of the day on air now; their streams are
 * playlists (live/{name}.m3u) naming /stream/{name}.
 * Writes (accounts, password changes and resets, push registrations, uploaded events) are kept in
 * memory for the server's life; data/seed/accounts.json holds the accounts it starts with.
 * Under /moca/ the cloud of the bundled proximity SDK (MocaApi).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.BufferUnderflowException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class RadioServer {
    private static final List<String> DAYS =
            Arrays.asList("monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday");
    private static final String[] EXTENSIONS = {"", ".json", ".html", ".xml"};
    private static final Map<String, String> TYPES = Map.of(
            "json", "application/json; charset=utf-8", "html", "text/html; charset=utf-8",
            "xml", "application/xml; charset=utf-8", "txt", "text/plain; charset=utf-8", "png", "image/png",
            "m3u", "audio/x-mpegurl; charset=utf-8");
    private static final Pattern BASE64 = Pattern.compile("\\{\\{base64}}(.*?)\\{\\{/base64}}", Pattern.DOTALL);
    private static final Pattern HOURS = Pattern.compile("(\\d\\d:\\d\\d)-(\\d\\d:\\d\\d)");
    /** Not served: the accounts the server starts with. */
    private static final String SEED = "seed";
    /** The live programmes, which name what the streams are playing. */
    private static final String TODAY = "api/v3/cope/today.json";
    private static final int STREAM_BYTES = 64 * 1024;
    private static final int ICY_METAINT = 8192;

    record Reply(int status, String type, byte[] body) {
    }

    private final Path data;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    // What clients sent, guarded by this.
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final Map<String, Object> pushes = new LinkedHashMap<>();
    private final Map<String, List<Object>> events = new LinkedHashMap<>();
    private final Map<String, List<Object>> outbox = new LinkedHashMap<>();
    private final MocaApi moca;

    private RadioServer(int port, Path data) throws IOException {
        this.data = data.toAbsolutePath().normalize();
        moca = new MocaApi(this.data);
        Path seed = this.data.resolve(SEED).resolve("accounts.json");
        if (Files.isRegularFile(seed)) {
            for (Object o : (List<?>) Json.parse(Files.readString(seed))) register(map(o));
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static RadioServer start(int port, Path dataDir) throws IOException {
        return new RadioServer(port, dataDir);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java server.RadioServer <data folder> [port, default 8080]");
            System.exit(2);
        }
        RadioServer s = start(args.length > 1 ? Integer.parseInt(args[1]) : 8080, Paths.get(args[0]));
        System.out.println("RadioServer: " + args[0] + " on http://127.0.0.1:" + s.port() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            r = route(ex);
        } catch (IllegalArgumentException | ClassCastException | IndexOutOfBoundsException | BufferUnderflowException e) {
            r = error(400, "bad request: " + e.getMessage());
        }
        if (r.type() != null) ex.getResponseHeaders().set("Content-Type", r.type());
        ex.sendResponseHeaders(r.status(), r.body().length == 0 ? -1 : r.body().length);
        if (r.body().length > 0) ex.getResponseBody().write(r.body());
        ex.close();
    }

    private Reply route(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/").replaceAll("(.)/$", "$1");
        String[] seg = path.substring(1).split("/");
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        String from = ex.getRemoteAddress().getAddress().getHostAddress();
        switch (seg[0] + " " + method) {
            case "webLogin POST":
                return login(map(Json.parse(body)));
            case "sendResetPassword POST":
                return resetPassword(map(Json.parse(body)));
            case "checkip GET":
                return new Reply(200, TYPES.get("txt"), (from + "\n").getBytes(UTF_8));
            case "stream GET":
                return seg.length == 2 ? stream(ex, seg[1]) : error(404, "no stream");
            case "outbox GET":
                return seg.length == 2 ? json(200, mails(seg[1])) : error(404, "no address");
            default:
        }
        if (seg[0].equals("api") && seg.length > 1 && seg[1].equals("admin-users")) {
            if (seg.length == 2 && method.equals("POST")) return register(map(Json.parse(body)));
            if (seg.length == 3) return user(method, seg[2], body);
        } else if (seg[0].equals("push") && seg.length > 1 && seg[1].equals("android")) {
            return push(method, seg.length > 2 ? seg[2] : null, ex.getRequestHeaders().getFirst("apikey"), from);
        } else if (seg[0].equals("moca")) {
            return moca.route(method, seg, ex.getRequestURI().getRawQuery(), ex.getRequestHeaders(), body);
        } else if (seg[0].equals("events") && seg.length == 2) {
            return event(method, seg[1], body, from);
        } else if (method.equals("GET") && !seg[0].equals(SEED)) {
            String host = ex.getRequestHeaders().getFirst("Host");
            return file(path.substring(1), "http://" + (host != null ? host : "127.0.0.1:" + port()));
        }
        return error(405, method + " " + path + " is not served");
    }

    // ---- reads: the data folder

    private Reply file(String rel, String server) throws IOException {
        for (String ext : EXTENSIONS) {
            Path f = data.resolve(rel + ext).normalize();
            if (!f.startsWith(data) || !Files.isRegularFile(f)) continue;
            String name = f.getFileName().toString();
            String type = TYPES.getOrDefault(name.substring(name.lastIndexOf('.') + 1), "application/octet-stream");
            if (!type.contains("charset")) return new Reply(200, type, Files.readAllBytes(f));
            String text = Files.readString(f).replace("{{server}}", server);
            text = BASE64.matcher(text).replaceAll(m -> Matcher.quoteReplacement(
                    Base64.getEncoder().encodeToString(m.group(1).getBytes(UTF_8))));
            if (f.equals(data.resolve(TODAY))) {
                text = Json.write(onAirNow(Json.parse(text)));
            } else if (name.endsWith(".json") && text.contains("\"hours\"")) {
                text = Json.write(withTimes(Json.parse(text), LocalDate.now()));
            }
            return new Reply(200, type, text.getBytes(UTF_8));
        }
        return error(404, "not found: /" + rel);
    }

    /** Gives each programme with "hours" and no "start" its start and end on the day. */
    private static Object withTimes(Object node, LocalDate day) {
        if (node instanceof List) {
            for (Object o : (List<?>) node) withTimes(o, day);
        } else if (node instanceof Map) {
            Map<String, Object> m = map(node);
            Matcher h = HOURS.matcher(String.valueOf(m.get("hours")));
            if (h.matches() && !m.containsKey("start")) {
                ZonedDateTime start = day.atTime(LocalTime.parse(h.group(1))).atZone(ZoneId.systemDefault());
                ZonedDateTime end = day.atTime(LocalTime.parse(h.group(2))).atZone(ZoneId.systemDefault());
                m.put("start", start.toInstant().toEpochMilli());
                m.put("end", (end.isAfter(start) ? end : end.plusDays(1)).toInstant().toEpochMilli());
            }
            for (Map.Entry<String, Object> e : m.entrySet()) {
                int d = DAYS.indexOf(e.getKey());
                withTimes(e.getValue(), d < 0 ? day : day.with(DayOfWeek.MONDAY).plusDays(d));
            }
        }
        return node;
    }

    /** A short generated MP3 stream (silent frames); asked with "Icy-MetaData: 1", it names what is on air. */
    private Reply stream(HttpExchange ex, String name) throws IOException {
        byte[] frame = new byte[417]; // MPEG-1 layer III, 128 kbit/s, 44.1 kHz
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0x64;
        boolean icy = "1".equals(ex.getRequestHeaders().getFirst("Icy-MetaData"));
        byte[] meta = new byte[0];
        if (icy) {
            ex.getResponseHeaders().set("icy-metaint", String.valueOf(ICY_METAINT));
            ex.getResponseHeaders().set("icy-name", name);
            byte[] title = ("StreamTitle='" + onAir(name).replace("'", "`") + "';").getBytes(UTF_8);
            meta = new byte[1 + (title.length + 15) / 16 * 16];
            meta[0] = (byte) ((title.length + 15) / 16);
            System.arraycopy(title, 0, meta, 1, title.length);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The body stops after STREAM_BYTES bytes, so a player reaches its end within seconds,
        // unlike a live radio stream, which keeps sending audio until the client closes the
        // connection.
        for (int n = 1; n <= STREAM_BYTES; n++) {
            out.write(frame[(n - 1) % frame.length]);
            if (icy && n % ICY_METAINT == 0) out.write(meta);
        }
        return new Reply(200, name.endsWith(".3gp") ? "audio/3gpp" : "audio/mpeg", out.toByteArray());
    }

    /** Of today's programmes, those on air now. */
    private static List<Object> onAirNow(Object programmes) {
        long now = System.currentTimeMillis();
        List<Object> live = new ArrayList<>();
        for (Object o : (List<?>) withTimes(programmes, LocalDate.now())) {
            Map<String, Object> p = map(o);
            if ((Long) p.get("start") <= now && now < (Long) p.get("end")) live.add(p);
        }
        return live;
    }

    /** The programme on air now on the stream (its playlist live/{name}.m3u names it), else the stream's name. */
    private String onAir(String name) throws IOException {
        Path f = data.resolve(TODAY);
        if (!Files.isRegularFile(f)) return name;
        for (Object o : onAirNow(Json.parse(Files.readString(f)))) {
            Map<String, Object> p = map(o);
            if (String.valueOf(p.get("androidUrl")).endsWith("/live/" + name + ".m3u")) return p.get("title") + " - " + p.get("host");
        }
        return name;
    }

    // ---- writes: accounts

    private synchronized Reply login(Map<String, Object> b) {
        Map<String, Object> u = byName(name(b));
        if (u == null || !u.get("password").equals(hash(u.get("_id"), str(b, "password")))) {
            return error(401, "wrong user or password");
        }
        return json(200, idAndName(u));
    }

    private synchronized Reply register(Map<String, Object> b) {
        String name = name(b);
        String password = str(b, "password");
        if (name == null || name.isBlank() || password == null || password.isEmpty()) {
            return error(400, "username and password are required");
        }
        if (byName(name) != null) return error(409, "user exists: " + name);
        Map<String, Object> u = new LinkedHashMap<>();
        String id = b.get("_id") != null ? (String) b.get("_id") : UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        u.put("_id", id);
        u.putAll(b);
        u.put("_id", id);
        u.put("username", name);
        u.put("password", hash(id, password));
        users.put(id, u);
        return json(201, idAndName(u));
    }

    private synchronized Reply user(String method, String id, String body) {
        Map<String, Object> u = users.get(id);
        if (u == null) return error(404, "no user " + id);
        switch (method) {
            case "GET":
                return json(200, u);
            case "DELETE":
                users.remove(id);
                return new Reply(204, null, new byte[0]);
            case "PUT":
                break;
            default:
                return error(405, method + " on a user");
        }
        Map<String, Object> b = map(Json.parse(body));
        String name = name(b);
        boolean otherName = name != null && !name.equals(u.get("username"));
        if (b.containsKey("password")) { // password change
            if (otherName) return error(403, "not this user's password");
            if (str(b, "password") == null || str(b, "password").isEmpty()) return error(400, "empty password");
            u.put("password", hash(id, str(b, "password")));
        } else { // profile edit
            if (otherName && (name.isBlank() || byName(name) != null)) return error(409, "username taken: " + name);
            if (otherName) u.put("username", name);
            for (String k : new String[]{"name", "surname", "phone", "mailComunication"}) {
                if (b.containsKey(k)) u.put(k, b.get(k));
            }
        }
        return json(200, u);
    }

    /** Sets a new random password and mails it (to the outbox). */
    private synchronized Reply resetPassword(Map<String, Object> b) {
        Map<String, Object> u = byName(name(b));
        if (u == null) return error(404, "no user " + name(b));
        String password = UUID.randomUUID().toString().substring(0, 8);
        u.put("password", hash(u.get("_id"), password));
        outbox.computeIfAbsent((String) u.get("username"), k -> new ArrayList<>()).add(
                Map.of("subject", "Password reset", "text", "Your new password: " + password));
        return new Reply(204, null, new byte[0]);
    }

    private synchronized List<Object> mails(String address) {
        return new ArrayList<>(outbox.getOrDefault(address, List.of()));
    }

    private Map<String, Object> byName(String name) {
        return users.values().stream().filter(u -> u.get("username").equals(name)).findFirst().orElse(null);
    }

    private static String name(Map<String, Object> b) {
        return str(b, "username") != null ? str(b, "username") : str(b, "email");
    }

    private static Map<String, Object> idAndName(Map<String, Object> u) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("_id", u.get("_id"));
        r.put("username", u.get("username"));
        return r;
    }

    private static String hash(Object id, String password) {
        try {
            MessageDigest d = MessageDigest.getInstance("SHA-256");
            return HexFormat.of().formatHex(d.digest((id + ":" + password).getBytes(UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- writes: push registrations, uploaded events

    private synchronized Reply push(String method, String token, String apikey, String from) {
        if (method.equals("GET")) {
            if (token == null) return json(200, new ArrayList<>(pushes.values()));
            return pushes.containsKey(token) ? json(200, pushes.get(token)) : error(404, "not registered: " + token);
        }
        if (!method.equals("POST") || token == null) return error(405, method + " on push registrations");
        if (apikey == null || apikey.isBlank()) return error(401, "apikey header missing");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("token", token);
        r.put("apikey", apikey);
        r.put("from", from);
        r.put("registered", Instant.now().toString());
        pushes.put(token, r);
        return json(200, r);
    }

    private synchronized Reply event(String method, String kind, String body, String from) {
        List<Object> list = events.computeIfAbsent(kind, k -> new ArrayList<>());
        if (method.equals("GET")) return json(200, list);
        if (!method.equals("POST")) return error(405, method + " on events");
        Object content;
        try {
            content = Json.parse(body);
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            content = body;
        }
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("received", Instant.now().toString());
        r.put("from", from);
        r.put("body", content);
        list.add(r);
        return json(201, Map.of("stored", list.size()));
    }

    // ---- helpers

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        if (!(o instanceof Map)) throw new IllegalArgumentException("a JSON object is expected");
        return (Map<String, Object>) o;
    }

    private static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? null : String.valueOf(v);
    }

    static Reply json(int status, Object body) {
        return new Reply(status, TYPES.get("json"), Json.write(body).getBytes(UTF_8));
    }

    static Reply error(int status, String message) {
        return json(status, Map.of("error", message));
    }
}
