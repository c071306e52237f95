// Stand-in for the app's account API used by the settings screens. It answers from the request
// and its own state:
// - GET "/user/host_user_id?_token=" gives the account's user id: each token gets the next id the
//   first time it asks, and keeps it.
// - POST "/user/cancel_account?_token=" cancels the account: refused (HTTP 410) for an account
//   already cancelled, which then has no user id either.
// - Either call without a token is refused (HTTP 401) with resultCode 4003, as the app's server
//   answers an expired cookie; the other refusals carry their HTTP status as resultCode.
// - POST "/user/feedback" (form: _token, content, screenshot) keeps the feedback; an empty
//   content is refused (HTTP 400).
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ScreensStandIn {
    private final Map<String, String> mUserIds = new HashMap<>();
    private final Set<String> mCancelled = new HashSet<>();
    private final List<Map<String, String>> mFeedback = new ArrayList<>();
    private long mNextUserId = 1000000001L;

    /** Registers the routes with StandInServer and returns the stand-in that answers them. */
    public static ScreensStandIn register() {
        ScreensStandIn standIn = new ScreensStandIn();
        StandInServer.route("/user/", standIn::handle);
        return standIn;
    }

    public synchronized List<Map<String, String>> feedback() {
        return new ArrayList<>(mFeedback);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = StandInServer.query(exchange);
        if ("POST".equals(exchange.getRequestMethod())) {
            params.putAll(StandInServer.parseForm(StandInServer.readBody(exchange)));
        }
        String token = params.getOrDefault("_token", "");
        Map<String, Object> answer = new LinkedHashMap<>();
        int status;
        synchronized (this) {
            if (path.equals("/user/feedback")) {
                String content = params.getOrDefault("content", "").trim();
                status = content.isEmpty() ? 400 : 200;
                if (status == 200) {
                    Map<String, String> entry = new LinkedHashMap<>();
                    entry.put("token", token);
                    entry.put("content", content);
                    entry.put("screenshot", params.getOrDefault("screenshot", ""));
                    mFeedback.add(entry);
                }
            } else if (!path.equals("/user/host_user_id") && !path.equals("/user/cancel_account")) {
                status = 404;
            } else if (token.isEmpty()) {
                status = 401;
            } else if (mCancelled.contains(token)) {
                status = 410;
            } else if (path.equals("/user/cancel_account")) {
                mCancelled.add(token);
                mUserIds.remove(token);
                status = 200;
            } else {
                String userId = mUserIds.get(token);
                if (userId == null) {
                    userId = String.valueOf(mNextUserId++);
                    mUserIds.put(token, userId);
                }
                answer.put("result", userId);
                status = 200;
            }
        }
        answer.put("resultCode", status == 200 ? 2000 : status == 401 ? 4003 : status);
        StandInServer.writeJson(exchange, status, answer);
    }
}
