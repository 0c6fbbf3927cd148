/*
 * Stand-in for the app's own API (api.lclite.example), part of StubServer: app config, push-token
 * registration, comments per entry, their statistics and likes. State lives in memory; the
 * configuration and the starting comments come from stubs/data. The user is the one named by the
 * Basic credentials the app sends after login.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class AppApiHost implements HttpHandler {

    private static final Pattern COMMENTS = Pattern.compile("/entry/([^/]+)/comment/?(\\d+)?");
    private static final Pattern FEEDBACK = Pattern.compile("/entry/([^/]+)/feedback");

    private final Map<String, List<JsonObject>> comments = new HashMap<>();
    private final Map<String, Set<String>> likes = new HashMap<>();
    private final Map<String, Long> userIds = new HashMap<>();
    private final Map<String, String> pushTokens = new HashMap<>();
    private long nextCommentId = 1000;

    AppApiHost() throws IOException {
        JsonArray seeded = StubServer.readData("comments.json", JsonArray.class);
        for (JsonElement element : seeded) {
            JsonObject comment = element.getAsJsonObject();
            String userName = comment.remove("userName").getAsString();
            comment.add("user", user(userName));
            comment.addProperty("userId", userId(userName));
            comments.computeIfAbsent(comment.get("entryId").getAsString(), k -> new ArrayList<>()).add(comment);
        }
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if (path.equals("/app-config") && method.equals("GET")) {
            StubServer.send(exchange, 200, StubServer.readData("app-config.json", JsonObject.class));
            return;
        }
        if (path.equals("/user/login") && method.equals("POST")) {
            JsonObject request = StubServer.GSON.fromJson(StubServer.body(exchange), JsonObject.class);
            if (request == null || !request.has("username") || !request.has("firebaseToken")) {
                StubServer.send(exchange, 400, StubServer.error("username and firebaseToken are required"));
                return;
            }
            String userName = request.get("username").getAsString();
            pushTokens.put(userName, request.get("firebaseToken").getAsString());
            StubServer.send(exchange, 200, user(userName));
            return;
        }
        String userName = userName(exchange);
        if (userName == null) {
            StubServer.send(exchange, 401, StubServer.error("log in first"));
            return;
        }
        Matcher commentPath = COMMENTS.matcher(path);
        Matcher feedbackPath = FEEDBACK.matcher(path);
        if (commentPath.matches()) {
            comments(exchange, method, commentPath.group(1), commentPath.group(2), userName);
        } else if (feedbackPath.matches() && method.equals("PUT")) {
            feedback(exchange, feedbackPath.group(1), userName);
        } else {
            StubServer.send(exchange, 404, StubServer.error("no such endpoint"));
        }
    }

    private void comments(HttpExchange exchange, String method, String entryId, String commentId, String userName) throws IOException {
        List<JsonObject> entryComments = comments.computeIfAbsent(entryId, k -> new ArrayList<>());
        String query = exchange.getRequestURI().getQuery();
        if (method.equals("GET") && commentId == null && "stats=true".equals(query)) {
            JsonObject stats = new JsonObject();
            stats.addProperty("total", entryComments.size());
            Set<String> likedBy = likes.getOrDefault(entryId, new LinkedHashSet<>());
            stats.add("currentUserFeedback", likedBy.contains(userName) ? feedback(entryId, userName) : JsonNull.INSTANCE);
            JsonObject counts = new JsonObject();
            counts.addProperty("Praise", likedBy.size());
            stats.add("feedbackCount", counts);
            StubServer.send(exchange, 200, stats);
        } else if (method.equals("GET") && commentId == null) {
            StubServer.send(exchange, 200, entryComments);
        } else if (method.equals("POST") && commentId == null) {
            JsonObject posted = StubServer.GSON.fromJson(StubServer.body(exchange), JsonObject.class);
            if (posted == null || !posted.has("message") || posted.get("message").getAsString().trim().isEmpty()) {
                StubServer.send(exchange, 400, StubServer.error("message is required"));
                return;
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("id", nextCommentId++);
            comment.addProperty("entryId", entryId);
            comment.addProperty("message", posted.get("message").getAsString());
            comment.addProperty("userId", userId(userName));
            comment.add("parentId", posted.has("parentId") ? posted.get("parentId") : JsonNull.INSTANCE);
            comment.addProperty("createdAt", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date()));
            comment.add("user", user(userName));
            entryComments.add(comment);
            StubServer.send(exchange, 200, comment);
        } else if (method.equals("DELETE") && commentId != null) {
            JsonObject comment = entryComments.stream()
                    .filter(c -> c.get("id").getAsString().equals(commentId)).findFirst().orElse(null);
            if (comment == null) {
                StubServer.send(exchange, 404, StubServer.error("no such comment"));
            } else if (comment.get("userId").getAsLong() != userId(userName)) {
                StubServer.send(exchange, 403, StubServer.error("not your comment"));
            } else {
                entryComments.removeIf(c -> c == comment || commentId.equals(String.valueOf(c.get("parentId"))));
                StubServer.send(exchange, 204, null);
            }
        } else {
            StubServer.send(exchange, 404, StubServer.error("no such endpoint"));
        }
    }

    /** A body with a feedback type likes the entry; an empty one takes the like back. */
    private void feedback(HttpExchange exchange, String entryId, String userName) throws IOException {
        JsonObject request = StubServer.GSON.fromJson(StubServer.body(exchange), JsonObject.class);
        Set<String> likedBy = likes.computeIfAbsent(entryId, k -> new LinkedHashSet<>());
        if (request != null && request.has("feedbackType")) {
            likedBy.add(userName);
            StubServer.send(exchange, 200, feedback(entryId, userName));
        } else {
            likedBy.remove(userName);
            StubServer.send(exchange, 204, null);
        }
    }

    private JsonObject feedback(String entryId, String userName) {
        JsonObject feedback = new JsonObject();
        feedback.addProperty("entryId", entryId);
        feedback.addProperty("feedbackType", "Praise");
        feedback.add("user", user(userName));
        return feedback;
    }

    private JsonObject user(String userName) {
        JsonObject user = new JsonObject();
        user.addProperty("id", userId(userName));
        user.addProperty("publicName", userName);
        return user;
    }

    private long userId(String userName) {
        return userIds.computeIfAbsent(userName, k -> (long) userIds.size() + 1);
    }

    private static String userName(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return null;
        }
        String credentials = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8);
        String userName = credentials.substring(0, Math.max(credentials.indexOf(':'), 0));
        return userName.isEmpty() ? null : userName;
    }
}
