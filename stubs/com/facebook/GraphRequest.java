/* Stand-in for the Facebook Graph request "me": answers with the token's user, no object without a name. */
package com.facebook;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    /**
     * Unlike the SDK, nothing is fetched over the network and the callback runs synchronously on
     * the calling thread.
     */
    public void executeAsync() {
        JSONObject me = null;
        if (token.userName != null) {
            Map<String, String> fields = new HashMap<>();
            fields.put("id", token.getUserId());
            fields.put("name", token.userName);
            me = new JSONObject(fields);
        }
        callback.onCompleted(me, new GraphResponse());
    }
}
