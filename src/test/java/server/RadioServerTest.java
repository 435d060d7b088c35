package server;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The server replacement's own account rules: what a client writes is what it reads back. */
public class RadioServerTest {
    /**
     * Shared by every test; set in start and stopped in stop.
     */
    private static RadioServer server;
    private final HttpClient client = HttpClient.newHttpClient();

    @BeforeClass
    public static void start() throws Exception {
        // The port passed is 0 and every URL is built from server.port(), so no test names a fixed
        // port.
        server = RadioServer.start(0, Paths.get("stubs/server/data"));
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /**
     * A null body sends no body, as the GET and DELETE calls need; the answer body is always read
     * as a string.
     */
    private HttpResponse<String> call(String method, String path, String body) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + server.port() + path))
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body))
                .build();
        return client.send(request, HttpResponse.BodyHandlers.ofString());
    }

    /**
     * The cast expects a JSON object; the outbox and events answers are lists and are parsed with
     * Json.parse directly.
     */
    private Map<?, ?> json(HttpResponse<String> response) {
        return (Map<?, ?>) Json.parse(response.body());
    }

    /**
     * The JSON is built by concatenation without escaping, so user and password must not contain
     * quotes or backslashes. A repeated username fails the 201 check here.
     */
    private String register(String user, String password) throws Exception {
        HttpResponse<String> r = call("POST", "/api/admin-users",
                "{\"_id\":null,\"username\":\"" + user + "\",\"password\":\"" + password + "\",\"name\":\"Ana\",\"mailComunication\":true}");
        assertEquals(201, r.statusCode());
        return (String) json(r).get("_id");
    }

    /**
     * Only the status matters: 200 accepts the credentials, 401 refuses them.
     */
    private int login(String user, String password) throws Exception {
        return call("POST", "/webLogin", "{\"username\":\"" + user + "\",\"password\":\"" + password + "\"}").statusCode();
    }

    @Test
    public void accountLogsInWithItsOwnPasswordOnly() throws Exception {
        String id = register("ana@example.com", "pw1");
        HttpResponse<String> ok = call("POST", "/webLogin", "{\"username\":\"ana@example.com\",\"password\":\"pw1\"}");
        assertEquals(200, ok.statusCode());
        assertEquals(id, json(ok).get("_id"));
        // A wrong password and an unknown user both give 401.
        assertEquals(401, login("ana@example.com", "pw2"));
        assertEquals(401, login("nobody@example.com", "pw1"));
        // A second registration of the same username is refused even with a different password.
        assertEquals(409, call("POST", "/api/admin-users", "{\"username\":\"ana@example.com\",\"password\":\"x\"}").statusCode());
        assertEquals(200, login("tester@example.com", "secret1")); // the seed account
    }

    @Test
    public void changedOrResetPasswordReplacesTheOldOne() throws Exception {
        String id = register("luis@example.com", "old");
        assertEquals(403, call("PUT", "/api/admin-users/" + id, "{\"username\":\"ana@example.com\",\"password\":\"new\"}").statusCode());
        // With the account's own username the new password is taken, and the two logins below show
        // that the old one stops working.
        assertEquals(200, call("PUT", "/api/admin-users/" + id, "{\"username\":\"luis@example.com\",\"password\":\"new\"}").statusCode());
        assertEquals(401, login("luis@example.com", "old"));
        assertEquals(200, login("luis@example.com", "new"));

        assertEquals(204, call("POST", "/sendResetPassword", "{\"username\":\"luis@example.com\"}").statusCode());
        // The reset already voids the current password before the mailed one is used.
        assertEquals(401, login("luis@example.com", "new"));
        List<?> mails = (List<?>) Json.parse(call("GET", "/outbox/luis@example.com", null).body());
        // mails.get(0) is the first mail in the account's outbox.
        String text = (String) ((Map<?, ?>) mails.get(0)).get("text");
        // The new password is whatever follows the first ": ". For the text "Password: k3y",
        // indexOf gives 8, and substring(10) gives "k3y".
        assertEquals(200, login("luis@example.com", text.substring(text.indexOf(": ") + 2)));
        assertEquals(404, call("POST", "/sendResetPassword", "{\"username\":\"nobody@example.com\"}").statusCode());
    }

    @Test
    public void profileEditIsReadBackAndDeleteRemovesTheAccount() throws Exception {
        String id = register("eva@example.com", "pw");
        // No password and no mailComunication are sent; the reads and the login below show that
        // omitted fields keep their values.
        HttpResponse<String> edit = call("PUT", "/api/admin-users/" + id,
                "{\"username\":\"eva@example.com\",\"name\":\"Eva\",\"surname\":\"Ruiz\",\"phone\":\"600 123 456\"}");
        assertEquals(200, edit.statusCode());
        Map<?, ?> user = json(call("GET", "/api/admin-users/" + id, null));
        assertEquals("Eva", user.get("name"));
        assertEquals("Ruiz", user.get("surname"));
        assertEquals("600 123 456", user.get("phone"));
        assertEquals(true, user.get("mailComunication"));
        assertEquals(200, login("eva@example.com", "pw"));
        // Taking the seed account's username is refused with 409.
        assertEquals(409, call("PUT", "/api/admin-users/" + id, "{\"username\":\"tester@example.com\"}").statusCode());

        assertEquals(204, call("DELETE", "/api/admin-users/" + id, null).statusCode());
        assertEquals(404, call("GET", "/api/admin-users/" + id, null).statusCode());
        assertEquals(401, login("eva@example.com", "pw"));
    }

    /**
     * Every MOCA call goes under /moca/apps/cope-radio/ with the application key and the given
     * payload token as headers, and a body sent as a form.
     */
    private HttpResponse<String> moca(String method, String path, String token, String form) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + server.port() + "/moca/apps/cope-radio/" + path))
                .header("X-MOCA-Application-Key", "cope-radio").header("X-MOCA-Payload-Token", token)
                .header("Content-Type", "application/x-www-form-urlencoded")
                .method(method, form == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(form))
                .build();
        return client.send(request, HttpResponse.BodyHandlers.ofString());
    }

    @Test
    public void mocaCloudRefusesWrongTokensAndAnswersNotModifiedForTheClientsDigest() throws Exception {
        String token = MocaApi.md5("cope-radioi1".getBytes(UTF_8), "cope-radio-secret");
        HttpResponse<String> data = moca("GET", "proximity?instanceId=i1&digest=", token, null);
        assertEquals(200, data.statusCode());
        // Sending back the digest from the 200 answer gets 304 instead of the data.
        assertEquals(304, moca("GET", "proximity?instanceId=i1&digest=" + json(data).get("digest"), token, null).statusCode());
        assertEquals(401, moca("GET", "proximity?instanceId=i2&digest=", token, null).statusCode());

        byte[] events = {(byte) 0x91, (byte) 0x81, (byte) 0xa4, 'v', 'e', 'r', 'b', (byte) 0xa6, 'l', 'i', 's', 't', 'e', 'n'}; // [{"verb":"listen"}]
        // The Base64 text is URL-encoded as well, because its '+', '/' and '=' would otherwise be
        // changed by form decoding.
        String form = "payload=" + URLEncoder.encode(Base64.getEncoder().encodeToString(events), UTF_8);
        assertEquals(401, moca("POST", "events", token, form).statusCode());
        assertEquals(201, moca("POST", "events", MocaApi.md5(events, "cope-radio-secret"), form).statusCode());
        // The events read back with an empty token equal the decoded payload, compared as a list
        // of maps.
        assertEquals(List.of(Map.of("verb", "listen")), Json.parse(moca("GET", "events", "", null).body()));
    }
}
