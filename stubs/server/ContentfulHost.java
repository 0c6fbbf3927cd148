/*
 * Stand-in for the Contentful Delivery API (cdn.contentful.com), part of StubServer: the calls
 * the Contentful SDK makes for a Vault sync (space, locales, content types, sync). Content comes
 * from stubs/data/contentful.json, in the Sync API's item format. An initial sync is served in
 * pages through sync tokens; the content does not change, so a later sync has no items.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ContentfulHost implements HttpHandler {

    static final int PAGE_SIZE = 20;
    private static final String DONE = "done";
    private static final Pattern PATH = Pattern.compile("/spaces/([^/]+)(?:/environments/[^/]+)?(?:/(locales|content_types|sync))?/?");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Matcher path = PATH.matcher(exchange.getRequestURI().getPath());
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (!path.matches() || !"GET".equals(exchange.getRequestMethod())) {
            // Error bodies here hold only an error field, while Contentful's carry a sys object of
            // type Error and a message.
            StubServer.send(exchange, 404, StubServer.error("no such endpoint"));
            return;
        }
        // Any token after Bearer passes; Contentful rejects unknown tokens with 401 and also takes
        // a token from an access_token query parameter, which this stub refuses.
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            StubServer.send(exchange, 401, StubServer.error("an access token is required"));
            return;
        }
        JsonObject data = StubServer.readData("contentful.json", JsonObject.class);
        String space = path.group(1);
        String resource = path.group(2);
        if (resource == null) {
            JsonObject body = new JsonObject();
            body.add("sys", sys("Space", space));
            body.addProperty("name", space);
            body.add("locales", data.get("locales"));
            StubServer.send(exchange, 200, body);
        } else if (resource.equals("locales")) {
            JsonArray locales = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("locales")) {
                JsonObject locale = element.getAsJsonObject().deepCopy();
                locale.add("sys", sys("Locale", locale.get("code").getAsString()));
                locales.add(locale);
            }
            StubServer.send(exchange, 200, array(locales));
        } else if (resource.equals("content_types")) {
            StubServer.send(exchange, 200, array(contentTypes(data.getAsJsonArray("items"))));
        } else {
            sync(exchange, space, data.getAsJsonArray("items"));
        }
    }

    private void sync(HttpExchange exchange, String space, JsonArray items) throws IOException {
        Map<String, String> query = StubServer.params(exchange.getRequestURI().getRawQuery());
        String token = query.get("sync_token");
        int start;
        if ("true".equals(query.get("initial"))) {
            start = 0;
        } else if (token != null && token.startsWith("page-")) {
            // Tokens here are a plain offset, so page-40 starts at the 41st item; Contentful's
            // sync tokens are opaque.
            start = Integer.parseInt(token.substring(5));
        } else if (DONE.equals(token)) {
            start = items.size();
        } else {
            StubServer.send(exchange, 400, StubServer.error("initial=true or a sync_token is required"));
            return;
        }
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(start + PAGE_SIZE, items.size()); i++) {
            page.add(items.get(i));
        }
        JsonObject body = array(page);
        String next = "https://cdn.contentful.com/spaces/" + space + "/environments/master/sync?sync_token=";
        if (start + PAGE_SIZE < items.size()) {
            body.addProperty("nextPageUrl", next + "page-" + (start + PAGE_SIZE));
        } else {
            body.addProperty("nextSyncUrl", next + DONE);
        }
        StubServer.send(exchange, 200, body);
    }

    /** The content types, with each field's type told from the values the entries hold. */
    private static JsonArray contentTypes(JsonArray items) {
        // Contentful returns the types defined in the space; here only types that some entry uses
        // appear, and strings, dates included, always become Text, never Symbol.
        Map<String, JsonObject> types = new LinkedHashMap<>();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            JsonObject sys = item.getAsJsonObject("sys");
            if (!"Entry".equals(sys.get("type").getAsString())) {
                continue;
            }
            String id = sys.getAsJsonObject("contentType").getAsJsonObject("sys").get("id").getAsString();
            JsonObject type = types.computeIfAbsent(id, k -> {
                JsonObject contentType = new JsonObject();
                contentType.add("sys", sys("ContentType", k));
                contentType.addProperty("name", k);
                contentType.add("fields", new JsonObject());
                return contentType;
            });
            for (Map.Entry<String, JsonElement> field : item.getAsJsonObject("fields").entrySet()) {
                JsonElement value = field.getValue().getAsJsonObject().entrySet().iterator().next().getValue();
                JsonObject definition = fieldType(value);
                definition.addProperty("id", field.getKey());
                definition.addProperty("name", field.getKey());
                definition.addProperty("localized", true);
                type.getAsJsonObject("fields").add(field.getKey(), definition);
            }
        }
        JsonArray result = new JsonArray();
        for (JsonObject type : types.values()) {
            JsonArray fields = new JsonArray();
            type.getAsJsonObject("fields").entrySet().forEach(field -> fields.add(field.getValue()));
            type.add("fields", fields);
            result.add(type);
        }
        return result;
    }

    private static JsonObject fieldType(JsonElement value) {
        JsonObject type = new JsonObject();
        if (value.isJsonArray()) {
            type.addProperty("type", "Array");
            JsonArray array = value.getAsJsonArray();
            type.add("items", array.size() == 0 ? symbol() : fieldType(array.get(0)));
        } else if (value.isJsonObject() && value.getAsJsonObject().has("sys")) {
            type.addProperty("type", "Link");
            type.add("linkType", value.getAsJsonObject().getAsJsonObject("sys").get("linkType"));
        } else if (value.isJsonObject()) {
            type.addProperty("type", "Object");
        } else if (value.getAsJsonPrimitive().isBoolean()) {
            type.addProperty("type", "Boolean");
        } else if (value.getAsJsonPrimitive().isNumber()) {
            type.addProperty("type", "Number");
        } else {
            type.addProperty("type", "Text");
        }
        return type;
    }

    private static JsonObject symbol() {
        JsonObject type = new JsonObject();
        type.addProperty("type", "Symbol");
        return type;
    }

    private static JsonObject sys(String type, String id) {
        JsonObject sys = new JsonObject();
        sys.addProperty("type", type);
        sys.addProperty("id", id);
        return sys;
    }

    private static JsonObject array(JsonArray items) {
        JsonObject body = new JsonObject();
        body.add("sys", sys("Array", "array"));
        body.addProperty("total", items.size());
        body.addProperty("skip", 0);
        // Skip and limit are fixed and all items come in one answer, whereas Contentful honours
        // the skip and limit query parameters.
        body.addProperty("limit", 1000);
        body.add("items", items);
        return body;
    }
}
