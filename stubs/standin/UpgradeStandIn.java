// Stand-in for the app's upgrade server (the in-app upgrade client's check, a JSON POST).
// It answers from the request (token, app version code) and its own state: the version it offers,
// whether that upgrade is forced, and its rule (id, display limit, re-check frequency).
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class UpgradeStandIn implements HttpHandler {
    public volatile int offeredVersionCode = 0;
    public volatile String offeredVersionName = "";
    public volatile String appName = "";
    public volatile String upgradeContent = "";
    public volatile boolean forced = false;
    public volatile int ruleId = 1;
    public volatile int displayNumber = 5;
    public volatile int frequencyHours = 8;
    /** Upgrade checks received. */
    public volatile int requests = 0;

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        requests++;
        JsonObject request = JsonParser.parseReader(
                new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject answer = new JsonObject();
        String token = request.has("token") ? request.get("token").getAsString() : "";
        if (token.isEmpty()) {
            answer.addProperty("code", 1);
        } else {
            answer.addProperty("code", 0);
            if (offeredVersionCode > versionCode(request)) {
                answer.add("upgrade_info", offer(exchange.getRequestHeaders().getFirst("Host")));
            }
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static int versionCode(JsonObject request) {
        try {
            return Integer.parseInt(request.get("app_version_code").getAsString());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private JsonObject offer(String host) {
        JsonObject data = new JsonObject();
        data.addProperty("apk_download_url", "http://" + host + "/apk/" + offeredVersionCode + ".apk");
        data.addProperty("dialog_type", forced ? 2 : 1);
        data.addProperty("apk_version_code", offeredVersionCode);
        data.addProperty("apk_version_name", offeredVersionName);
        data.addProperty("app_name", appName);
        data.addProperty("upgrade_content", upgradeContent);
        data.addProperty("rule_id", ruleId);
        data.addProperty("display_number", displayNumber);
        JsonObject info = new JsonObject();
        info.addProperty("frequency", frequencyHours);
        info.addProperty("ts", System.currentTimeMillis() / 1000);
        info.add("data", data);
        return info;
    }
}
