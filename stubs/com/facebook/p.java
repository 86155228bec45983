/* Stand-in for the Facebook Graph request "me": answers with the token's user, no object without a name. */
package com.facebook;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class p {

    public interface c {
        void a(JSONObject object, s response);
    }

    private final a_2 token;
    private final c callback;

    private p(a_2 token, c callback) {
        this.token = token;
        this.callback = callback;
    }

    public static p a(a_2 token, c callback) {
        return new p(token, callback);
    }

    public void j() {
        JSONObject me = null;
        if (token.userName != null) {
            Map<String, String> fields = new HashMap<>();
            fields.put("id", token.m());
            fields.put("name", token.userName);
            me = new JSONObject(fields);
        }
        callback.a(me, new s());
    }
}
