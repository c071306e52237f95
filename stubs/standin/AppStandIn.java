// Stand-in for the app's own API calls on the start path (HostApiService): the privacy-policy
// update check and the "policy read" report. It answers from its own state: the current policy's
// version and, per token, the version that user has read. A policy change (publishPolicy) makes
// the check answer is_change 1 until the user's read report comes in.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class AppStandIn {
    private final Map<String, Integer> mReadVersion = new HashMap<>();
    private int mPolicyVersion;
    private String mChangeText = "";
    /** Read reports received. */
    public volatile int readReports;

    /** Registers the routes with StandInServer and returns the stand-in that answers them. */
    public static AppStandIn register() {
        AppStandIn standIn = new AppStandIn();
        StandInServer.route("/policy/check_update", standIn::checkUpdate);
        StandInServer.route("/policy/read", standIn::read);
        return standIn;
    }

    /** A new version of the privacy policy, with the title its notice shows. */
    public synchronized void publishPolicy(String changeText) {
        mPolicyVersion++;
        mChangeText = changeText;
    }

    private void checkUpdate(HttpExchange exchange) throws IOException {
        String token = String.valueOf(StandInServer.query(exchange).get("_token"));
        JsonObject result = new JsonObject();
        synchronized (this) {
            int read = mReadVersion.getOrDefault(token, 0);
            result.addProperty("is_change", read < mPolicyVersion ? 1 : 0);
            result.addProperty("change_text", mChangeText);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("resultCode", 2000);
        answer.add("result", result);
        StandInServer.writeJson(exchange, 200, answer.toString());
    }

    private void read(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer.addProperty("resultCode", 4000);
        } else {
            String token = String.valueOf(StandInServer.query(exchange).get("_token"));
            synchronized (this) {
                mReadVersion.put(token, mPolicyVersion);
                readReports++;
            }
            answer.addProperty("resultCode", 2000);
        }
        StandInServer.writeJson(exchange, 200, answer.toString());
    }
}
