/*
 * Stand-in for the YouTube Data API v3 (www.googleapis.com), part of StubServer: the playlist
 * items of a playlist page by page, and the details of videos. Data comes from
 * stubs/data/youtube.json.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Only checks that key and part are present: any key value is accepted and part never trims the
 * returned resources, whereas the real API validates the key and returns only the requested parts.
 */
class YouTubeHost implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = StubServer.params(exchange.getRequestURI().getRawQuery());
        if (!query.containsKey("key") || !query.containsKey("part")) {
            StubServer.send(exchange, 400, StubServer.error("key and part are required"));
            return;
        }
        JsonObject data = StubServer.readData("youtube.json", JsonObject.class);
        if (path.equals("/youtube/v3/playlistItems")) {
            playlistItems(exchange, query, data.getAsJsonArray("playlistItems"));
        } else if (path.equals("/youtube/v3/videos")) {
            List<String> ids = Arrays.asList(query.getOrDefault("id", "").split(","));
            JsonArray videos = new JsonArray();
            for (JsonElement video : data.getAsJsonArray("videos")) {
                if (ids.contains(video.getAsJsonObject().get("id").getAsString())) {
                    videos.add(video);
                }
            }
            JsonObject body = new JsonObject();
            body.addProperty("kind", "youtube#videoListResponse");
            body.add("items", videos);
            StubServer.send(exchange, 200, body);
        } else {
            StubServer.send(exchange, 404, StubServer.error("no such endpoint"));
        }
    }

    /** Page tokens are the index of the page's first item. */
    private void playlistItems(HttpExchange exchange, Map<String, String> query, JsonArray all) throws IOException {
        JsonArray items = new JsonArray();
        for (JsonElement item : all) {
            if (item.getAsJsonObject().getAsJsonObject("snippet").get("playlistId").getAsString().equals(query.get("playlistId"))) {
                items.add(item);
            }
        }
        if (items.size() == 0) {
            StubServer.send(exchange, 404, StubServer.error("playlist not found"));
            return;
        }
        // maxResults is not held to the real API's range of 0 to 50.
        int size = Integer.parseInt(query.getOrDefault("maxResults", "5"));
        int start = Integer.parseInt(query.getOrDefault("pageToken", "0"));
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(start + size, items.size()); i++) {
            page.add(items.get(i));
        }
        JsonObject body = new JsonObject();
        body.addProperty("kind", "youtube#playlistItemListResponse");
        if (start + size < items.size()) {
            body.addProperty("nextPageToken", String.valueOf(start + size));
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", items.size());
        pageInfo.addProperty("resultsPerPage", size);
        body.add("pageInfo", pageInfo);
        body.add("items", page);
        StubServer.send(exchange, 200, body);
    }
}
