// Stand-in for the app's login host, its account API and its time service. It answers from the
// request and its own state:
// - POST "/" is the login host (its paths are hidden, so they all arrive at "/"). An empty body is
//   a logout; otherwise the code request and the login carry the same body (its field names are
//   hidden too), so for each device (its cookie) the first call sends a code and the next one,
//   within the code's lifetime, signs in: a new account token, secret and ticket.
// - POST "/weixin/login" turns a WeChat auth code into an account.
// - POST "/account/third_info" takes signed calls only: a "_ts" too far from the server's clock or a
//   wrong "_sign" is answered with 4006 and the server's time; a call without token with 4003.
// - GET "/yellowpage_v3/time" tells the server's time in seconds.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class AccountStandIn {
    private static final long CODE_LIFETIME_MS = 5 * 60 * 1000;
    private static final long SIGN_TOLERANCE_S = 300;

    /** How far the server's clock is ahead of this machine's, in seconds. */
    public volatile long clockOffsetSeconds;
    public volatile int timeRequests;
    public volatile int signedRequests;
    /** The query of the last call to "/account/". */
    public volatile Map<String, String> lastAccountQuery;

    private final Map<String, Long> mCodeSentAt = new HashMap<>();
    private final Set<String> mSignedIn = new HashSet<>();

    /** Registers the routes with StandInServer and returns the stand-in that answers them. */
    public static AccountStandIn register() {
        AccountStandIn standIn = new AccountStandIn();
        StandInServer.route("/", standIn::loginHost);
        StandInServer.route("/weixin/", standIn::weixin);
        StandInServer.route("/account/", standIn::account);
        StandInServer.route("/yellowpage_v3/time", standIn::time);
        return standIn;
    }

    public synchronized boolean isSignedIn(String token) {
        return mSignedIn.contains(token);
    }

    private long now() {
        return System.currentTimeMillis() / 1000 + clockOffsetSeconds;
    }

    private void loginHost(HttpExchange exchange) throws IOException {
        if (!"/".equals(exchange.getRequestURI().getPath()) || !"POST".equals(exchange.getRequestMethod())) {
            StandInServer.writeJson(exchange, 404, "{}");
            return;
        }
        String body = StandInServer.readBody(exchange);
        String cookie = String.valueOf(exchange.getRequestHeaders().getFirst("Cookie"));
        JsonObject answer = new JsonObject();
        synchronized (this) {
            if (body.isEmpty()) {
                boolean wasSignedIn = mSignedIn.remove(token(cookie));
                answer.addProperty("resultCode", wasSignedIn ? 2000 : 4003);
                if (wasSignedIn) {
                    exchange.getResponseHeaders().add("Set-Cookie", "auth_token=" + UUID.randomUUID());
                }
            } else {
                Long sentAt = mCodeSentAt.remove(cookie);
                if (sentAt == null || System.currentTimeMillis() - sentAt > CODE_LIFETIME_MS) {
                    mCodeSentAt.put(cookie, System.currentTimeMillis());
                    answer.addProperty("", 2000);
                } else {
                    answer = signIn(exchange, null);
                }
            }
        }
        StandInServer.writeJson(exchange, 200, answer.toString());
    }

    private void weixin(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseString(StandInServer.readBody(exchange)).getAsJsonObject();
        String code = request.has("code") ? request.get("code").getAsString() : "";
        JsonObject answer = new JsonObject();
        if (code.isEmpty()) {
            answer.addProperty("resultCode", 4101);
        } else {
            synchronized (this) {
                answer = signIn(exchange, "{\"openid\":\"" + md5(code) + "\"}");
            }
        }
        StandInServer.writeJson(exchange, 200, answer.toString());
    }

    private JsonObject signIn(HttpExchange exchange, String weixinExt) {
        String token = UUID.randomUUID().toString();
        mSignedIn.add(token);
        JsonObject answer = new JsonObject();
        answer.addProperty("", 2000);
        answer.addProperty("resultCode", 2000);
        answer.addProperty("accessToken", token);
        answer.addProperty("secret", md5("secret" + token));
        answer.addProperty("ticket", md5("ticket" + token));
        if (weixinExt != null) {
            answer.addProperty("weixinExt", weixinExt);
        }
        exchange.getResponseHeaders().add("Set-Cookie", "auth_token=" + token);
        return answer;
    }

    private void account(HttpExchange exchange) throws IOException {
        Map<String, String> query = StandInServer.query(exchange);
        lastAccountQuery = query;
        JsonObject answer = new JsonObject();
        long ts;
        try {
            ts = Long.parseLong(query.get("_ts"));
        } catch (RuntimeException e) {
            ts = Long.MIN_VALUE / 2;
        }
        synchronized (this) {
            signedRequests++;
        }
        String path = exchange.getRequestURI().getRawPath();
        if (Math.abs(now() - ts) > SIGN_TOLERANCE_S || !md5(path + "&" + ts).equals(query.get("_sign"))) {
            answer.addProperty("resultCode", 4006);
            answer.addProperty("timestamp", now());
        } else if (query.getOrDefault("_token", "").isEmpty()) {
            answer.addProperty("resultCode", 4003);
        } else {
            answer.addProperty("resultCode", 2000);
            answer.addProperty("timestamp", now());
        }
        StandInServer.writeJson(exchange, 200, answer.toString());
    }

    private void time(HttpExchange exchange) throws IOException {
        synchronized (this) {
            timeRequests++;
        }
        StandInServer.writeJson(exchange, 200, "{\"timestamp\":\"" + now() + "\"}");
    }

    private static String token(String cookie) {
        for (String entry : cookie.split(";")) {
            if (entry.trim().startsWith("auth_token=")) {
                return entry.trim().substring("auth_token=".length());
            }
        }
        return "";
    }

    /** The sign the app's API checks: MD5 hex, as the app makes it. */
    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
