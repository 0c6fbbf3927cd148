/*
 * Stand-in for the Twitter v1.1 standard search API (api.twitter.com), part of StubServer:
 * GET /1.1/search/tweets.json with an app-only Bearer token. A tweet matches when its text
 * contains any of the query's terms (the query split on " OR ", case-insensitive); matches come
 * newest first, at most count of them. Tweets come from stubs/data/tweets.json.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Matches by plain substring of the lowercased text, so a term also hits inside longer words, and
 * sorts strictly newest first; the real v1.1 search matches on words and operators and mixes
 * recent and popular results by default. The since_id, max_id, result_type and lang parameters are
 * ignored here.
 */
class TwitterHost implements HttpHandler {

    private static final int DEFAULT_COUNT = 15;
    private static final int MAX_COUNT = 100;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!path.equals("/1.1/search/tweets.json") || !"GET".equals(exchange.getRequestMethod())) {
            StubServer.send(exchange, 404, twitterError(34, "Sorry, that page does not exist."));
            return;
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        // Any non-empty Bearer token passes, whereas the real API rejects tokens it did not issue.
        if (authorization == null || !authorization.startsWith("Bearer ") || authorization.substring(7).trim().isEmpty()) {
            StubServer.send(exchange, 401, twitterError(89, "Invalid or expired token."));
            return;
        }
        Map<String, String> query = StubServer.params(exchange.getRequestURI().getRawQuery());
        String q = query.getOrDefault("q", "").trim();
        List<String> terms = new ArrayList<>();
        for (String term : q.split(" OR ")) {
            if (!term.trim().isEmpty()) {
                terms.add(term.trim().toLowerCase(Locale.ROOT));
            }
        }
        if (terms.isEmpty()) {
            StubServer.send(exchange, 400, twitterError(25, "Query parameters are missing."));
            return;
        }
        int count = count(query.get("count"));

        List<JsonObject> matches = new ArrayList<>();
        for (JsonElement element : StubServer.readData("tweets.json", JsonArray.class)) {
            JsonObject tweet = element.getAsJsonObject();
            String text = tweet.get("text").getAsString().toLowerCase(Locale.ROOT);
            for (String term : terms) {
                if (text.contains(term)) {
                    matches.add(tweet);
                    break;
                }
            }
        }
        matches.sort(Comparator.comparingLong(TwitterHost::createdAt).reversed());

        JsonArray statuses = new JsonArray();
        for (JsonObject tweet : matches.subList(0, Math.min(count, matches.size()))) {
            statuses.add(tweet);
        }
        JsonObject metadata = new JsonObject();
        String maxId = statuses.size() == 0 ? "0" : statuses.get(0).getAsJsonObject().get("id_str").getAsString();
        String encodedQuery = URLEncoder.encode(q, StandardCharsets.UTF_8);
        metadata.addProperty("max_id", Long.parseLong(maxId));
        metadata.addProperty("max_id_str", maxId);
        metadata.addProperty("since_id", 0);
        metadata.addProperty("since_id_str", "0");
        metadata.addProperty("query", encodedQuery);
        metadata.addProperty("count", count);
        // No next_results link is written, so a client cannot page past the first count matches as
        // it can with the real API.
        metadata.addProperty("refresh_url", "?since_id=" + maxId + "&q=" + encodedQuery + "&include_entities=1");
        JsonObject body = new JsonObject();
        body.add("statuses", statuses);
        body.add("search_metadata", metadata);
        StubServer.send(exchange, 200, body);
    }

    /** The count parameter within 1..100; the API's default when missing or not a number. */
    private static int count(String value) {
        try {
            return Math.max(1, Math.min(MAX_COUNT, Integer.parseInt(value)));
        } catch (NumberFormatException e) {
            return DEFAULT_COUNT;
        }
    }

    /** created_at in milliseconds, e.g. "Wed Dec 09 10:00:00 +0000 2026". */
    private static long createdAt(JsonObject tweet) {
        try {
            return new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH)
                    .parse(tweet.get("created_at").getAsString()).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException("bad created_at in tweets.json: " + tweet.get("id_str"), e);
        }
    }

    /** The error body of the Twitter API: {"errors": [{"code": ..., "message": ...}]}. */
    private static JsonObject twitterError(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        return body;
    }
}
