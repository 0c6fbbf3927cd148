/*
 * Stand-in for the sign-in service (auth.acme.example and api.auth-platform.example), part of
 * StubServer. It cannot read the RSA-encrypted credentials, so it issues a token to any request
 * that carries them, and answers user info for the tokens it issued.
 */

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SignInHost implements HttpHandler {

    /** Lifetime of a token, in seconds, as the "expired" field gives it. */
    static final long TOKEN_SECONDS = 3600;

    private static final Pattern PATH = Pattern.compile("/v1/tenants/([^/]+)/apps/([^/]+)/service/auth/ad/(token|userinfo)");

    private final Set<String> issued = ConcurrentHashMap.newKeySet();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Matcher path = PATH.matcher(exchange.getRequestURI().getPath());
        if (!path.matches() || !"POST".equals(exchange.getRequestMethod())) {
            StubServer.send(exchange, 404, StubServer.error("no such endpoint"));
            return;
        }
        Map<String, String> form = StubServer.params(StubServer.body(exchange));
        if (path.group(3).equals("token")) {
            token(exchange, form);
        } else {
            userInfo(exchange, form);
        }
    }

    private void token(HttpExchange exchange, Map<String, String> form) throws IOException {
        if (!"Android".equals(form.get("type")) || !isCipherText(form.get("username")) || !isCipherText(form.get("password"))) {
            StubServer.send(exchange, 400, StubServer.error("type, username and password are required"));
            return;
        }
        String token = UUID.randomUUID().toString();
        issued.add(token);
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        body.addProperty("expired", String.valueOf(TOKEN_SECONDS));
        StubServer.send(exchange, 200, body);
    }

    private void userInfo(HttpExchange exchange, Map<String, String> form) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("token");
        if (token == null || !issued.contains(token)) {
            StubServer.send(exchange, 401, StubServer.error("invalid token"));
            return;
        }
        JsonObject user = StubServer.readData("users.json", JsonObject.class).getAsJsonObject(form.getOrDefault("itcode", ""));
        if (user == null) {
            StubServer.send(exchange, 404, StubServer.error("unknown user"));
            return;
        }
        StubServer.send(exchange, 200, user);
    }

    /** The app sends each credential RSA-encrypted and Base64-encoded. */
    private static boolean isCipherText(String value) {
        try {
            return value != null && Base64.getDecoder().decode(value).length > 0;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
