/*
 * Part of stubs/server, the working replacement of the app's backend (see README): the cloud of the
 * bundled proximity SDK (com.dortaro.moca), under /moca/apps/{appKey}/, with its data in
 * data/moca/{appKey}/: app.json (the app's secret), proximity.json (places, beacons, segments,
 * campaigns, experiences), items.json (what recommendations choose from), users/{userId}.json (the
 * user's CRM profile and tags).
 * Each request names the app in X-MOCA-Application-Key; X-MOCA-Payload-Token is md5(appKey + id +
 * secret) on GETs (id: the user's or the instance's) and md5(payload + secret) on uploads; a wrong
 * one is refused (401). Uploads (events, instance and user profiles, base64 msgpack) are kept in
 * memory, read back with GET events and GET entities/{id}; tags and recommendations come from them.
 */
package server;

import com.sun.net.httpserver.Headers;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.UTF_8;
import static server.RadioServer.error;
import static server.RadioServer.json;
import static server.RadioServer.map;

final class MocaApi {
    private final Path data;
    // What the SDK uploaded, by app, guarded by this.
    private final Map<String, List<Object>> events = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> entities = new LinkedHashMap<>();

    MocaApi(Path data) {
        this.data = data.resolve("moca");
    }

    /** seg: moca, apps, {appKey}, endpoint[, id]. */
    synchronized RadioServer.Reply route(String method, String[] seg, String query, Headers h, String body) throws IOException {
        if (seg.length < 4 || !seg[1].equals("apps")) return error(404, "no such endpoint");
        String app = seg[2];
        Path dir = data.resolve(app).normalize();
        if (!dir.startsWith(data) || !Files.isRegularFile(dir.resolve("app.json"))) return error(404, "no app " + app);
        if (!app.equals(h.getFirst("X-MOCA-Application-Key"))) return error(401, "wrong application key");
        String secret = (String) map(Json.parse(Files.readString(dir.resolve("app.json")))).get("secret");
        String token = h.getFirst("X-MOCA-Payload-Token");
        Map<String, String> q = params(query);
        String id = seg.length > 4 ? seg[4] : null;
        String endpoint = seg[3] + " " + method;
        if (endpoint.endsWith("GET") && Stream.of("proximity", "tags", "users").anyMatch(seg[3]::equals)
                && !signed(token, app, secret, q.get("instanceId"), q.get("userId"), id)) {
            return error(401, "wrong payload token");
        }
        switch (endpoint) {
            case "proximity GET":
                return proximity(dir.resolve("proximity.json"), q.get("digest"));
            case "tags GET":
                return tags(app, dir, q.get("instanceId"), q.get("userId"), q.get("digest"));
            case "users GET":
                return id != null ? crm(dir.resolve("users").resolve(id + ".json").normalize(), q.get("etag"), dir) : error(404, "no user");
            case "reco POST":
                return reco(app, dir.resolve("items.json"), map(Json.parse(body)));
            case "events GET":
                return json(200, events.getOrDefault(app, List.of()));
            case "entities GET":
                return entities.containsKey(app + "/" + id) ? json(200, entities.get(app + "/" + id)) : error(404, "no entity " + id);
            case "events POST":
            case "entities POST":
                byte[] payload = Base64.getDecoder().decode(params(body).getOrDefault("payload", ""));
                if (!md5(payload, secret).equals(token)) return error(401, "wrong payload token");
                Object record = unpack(ByteBuffer.wrap(payload));
                if (seg[3].equals("events")) {
                    events.computeIfAbsent(app, k -> new ArrayList<>()).addAll((List<?>) record);
                    return json(201, Map.of("stored", ((List<?>) record).size()));
                }
                if (id == null) return error(404, "no entity id");
                entities.put(app + "/" + id, map(record));
                return json(200, Map.of("stored", id));
            default:
                return error(405, method + " " + seg[3] + " is not served");
        }
    }

    /** A GET's token is md5(appKey + id + secret) for the instance or user it names, or a known user. */
    private boolean signed(String token, String app, String secret, String... ids) {
        Stream<String> known = entities.keySet().stream().filter(k -> k.startsWith(app + "/")).map(k -> k.substring(app.length() + 1));
        return Stream.concat(Stream.of(ids), known).anyMatch(i -> i != null && !i.isEmpty()
                && md5((app + i).getBytes(UTF_8), secret).equals(token));
    }

    /** The proximity data file, with its digest and time, unless the client has that digest. */
    private RadioServer.Reply proximity(Path f, String digest) throws IOException {
        if (!Files.isRegularFile(f)) return error(404, "no proximity data");
        String d = md5(Files.readAllBytes(f), "");
        if (d.equals(digest)) return new RadioServer.Reply(304, null, new byte[0]);
        Map<String, Object> m = map(Json.parse(Files.readString(f)));
        m.put("digest", d);
        m.put("createdAt", Files.getLastModifiedTime(f).toMillis());
        return json(200, m);
    }

    /** The tags uploaded with the instance's profile, and the user's from the user's file. */
    private RadioServer.Reply tags(String app, Path dir, String instanceId, String userId, String digest) throws IOException {
        Map<String, Object> r = new LinkedHashMap<>();
        Map<String, Object> instance = entities.get(app + "/" + instanceId);
        if (instance != null) {
            List<Object> list = new ArrayList<>();
            if (instance.get("tags") instanceof Map) map(instance.get("tags")).forEach((name, tag) -> {
                Map<String, Object> t = new LinkedHashMap<>(tag instanceof Map ? map(tag) : Map.of());
                t.put("name", name);
                list.add(t);
            });
            r.put("instanceTags", list);
        }
        Path user = dir.resolve("users").resolve(userId + ".json").normalize();
        if (userId != null && user.startsWith(dir) && Files.isRegularFile(user)) {
            r.put("userTags", map(Json.parse(Files.readString(user))).getOrDefault("tags", List.of()));
        }
        String d = md5(Json.write(r).getBytes(UTF_8), "");
        if (d.equals(digest)) return new RadioServer.Reply(304, null, new byte[0]);
        r.put("digest", d);
        return json(200, r);
    }

    /** A user's CRM profile file, unless the client has its entity tag. */
    private RadioServer.Reply crm(Path f, String etag, Path dir) throws IOException {
        if (!f.startsWith(dir) || !Files.isRegularFile(f)) return error(404, "no CRM profile");
        String e = md5(Files.readAllBytes(f), "");
        if (e.equals(etag)) return new RadioServer.Reply(304, null, new byte[0]);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("etag", e);
        r.put("crm", map(Json.parse(Files.readString(f))).get("crm"));
        return json(200, r);
    }

    /**
     * Items of the asked type, best first: TopTrends scores an item by its "popularity" plus the
     * uploaded events naming it; ItemSimilarity by the share of tags it has in common with the
     * items of the user's (or instance's) events, leaving those out.
     */
    private RadioServer.Reply reco(String app, Path f, Map<String, Object> b) throws IOException {
        long start = System.nanoTime();
        String user = String.valueOf(b.get("userId"));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Object o : (List<?>) Json.parse(Files.readString(f))) {
            if (Objects.equals(map(o).get("type"), b.get("itemType"))) items.add(map(o));
        }
        List<Map<String, Object>> evs = events.getOrDefault(app, List.of()).stream().map(RadioServer::map).toList();
        Set<Object> seen = new HashSet<>();
        Set<Object> seenTags = new HashSet<>();
        for (Map<String, Object> e : evs) {
            if (user.equals(e.get("user")) || user.equals(e.get("instance"))) seen.add(e.get("item"));
        }
        for (Map<String, Object> i : items) {
            i.putIfAbsent("tags", List.of());
            if (seen.contains(i.get("itemId"))) seenTags.addAll((List<?>) i.get("tags"));
        }
        List<Map<String, Object>> scored = new ArrayList<>();
        for (Map<String, Object> i : items) {
            double score;
            if ("TopTrends".equals(b.get("method"))) {
                score = ((Number) i.getOrDefault("popularity", 0)).doubleValue()
                        + evs.stream().filter(e -> i.get("itemId").equals(e.get("item"))).count();
            } else {
                if (seen.contains(i.get("itemId"))) continue;
                Set<Object> all = new HashSet<>(seenTags);
                all.addAll((List<?>) i.get("tags"));
                score = all.isEmpty() ? 0 : (seenTags.size() + ((List<?>) i.get("tags")).size() - all.size()) / (double) all.size();
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("itemId", i.get("itemId"));
            r.put("score", score);
            if (!Boolean.FALSE.equals(b.get("resolve"))) r.put("name", i.get("name"));
            scored.add(r);
        }
        scored.sort(Comparator.comparing(r -> -(Double) r.get("score")));
        int limit = b.get("limit") instanceof Long ? ((Long) b.get("limit")).intValue() : scored.size();
        scored = new ArrayList<>(scored.subList(0, Math.min(Math.max(limit, 0), scored.size())));
        for (int n = 0; n < scored.size(); n++) scored.get(n).put("index", n);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("userId", b.get("userId"));
        r.put("execMs", (System.nanoTime() - start) / 1_000_000);
        r.put("items", scored);
        return json(200, r);
    }

    // ---- helpers

    private static Map<String, String> params(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String p : s.split("&")) {
            int eq = p.indexOf('=');
            m.put(URLDecoder.decode(eq < 0 ? p : p.substring(0, eq), UTF_8), eq < 0 ? "" : URLDecoder.decode(p.substring(eq + 1), UTF_8));
        }
        return m;
    }

    static String md5(byte[] data, String secret) {
        try {
            MessageDigest d = MessageDigest.getInstance("MD5");
            d.update(data);
            return HexFormat.of().formatHex(d.digest(secret.getBytes(UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One msgpack value: maps, arrays, numbers, booleans, nil; raw, str and bin bytes as UTF-8 text. */
    static Object unpack(ByteBuffer b) {
        int t = b.get() & 0xff;
        if (t <= 0x7f || t >= 0xe0) return (long) (byte) t;
        if (t >= 0xa0 && t <= 0xbf) return text(b, t & 0x1f);
        if (t >= 0x90 && t <= 0x9f) return list(b, t & 0x0f);
        if (t >= 0x80 && t <= 0x8f) return dict(b, t & 0x0f);
        switch (t) {
            case 0xc0: return null;
            case 0xc2: return false;
            case 0xc3: return true;
            case 0xca: return (double) b.getFloat();
            case 0xcb: return b.getDouble();
            case 0xcc: return (long) (b.get() & 0xff);
            case 0xcd: return (long) (b.getShort() & 0xffff);
            case 0xce: return b.getInt() & 0xffffffffL;
            // Msgpack's 0xcf is an unsigned 64-bit integer, but it shares the signed read with
            // 0xd3. Values above Long.MAX_VALUE therefore come back negative here.
            case 0xcf: case 0xd3: return b.getLong();
            case 0xd0: return (long) b.get();
            case 0xd1: return (long) b.getShort();
            case 0xd2: return (long) b.getInt();
            case 0xc4: case 0xd9: return text(b, b.get() & 0xff);
            case 0xc5: case 0xda: return text(b, b.getShort() & 0xffff);
            case 0xc6: case 0xdb: return text(b, b.getInt());
            case 0xdc: return list(b, b.getShort() & 0xffff);
            case 0xdd: return list(b, b.getInt());
            case 0xde: return dict(b, b.getShort() & 0xffff);
            case 0xdf: return dict(b, b.getInt());
            // Msgpack's extension types (fixext and ext) have no case here. A payload that carries
            // one ends in this exception, which RadioServer.handle answers with 400.
            default: throw new IllegalArgumentException("msgpack type 0x" + Integer.toHexString(t));
        }
    }

    private static String text(ByteBuffer b, int n) {
        byte[] s = new byte[n];
        b.get(s);
        return new String(s, UTF_8);
    }

    private static List<Object> list(ByteBuffer b, int n) {
        List<Object> l = new ArrayList<>();
        for (int i = 0; i < n; i++) l.add(unpack(b));
        return l;
    }

    private static Map<String, Object> dict(ByteBuffer b, int n) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Msgpack allows keys of any type, but here every key becomes its String.valueOf text. An
        // integer key 1 and a string key "1" therefore land on the same entry, and the later value
        // wins.
        for (int i = 0; i < n; i++) m.put(String.valueOf(unpack(b)), unpack(b));
        return m;
    }
}
