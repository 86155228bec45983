/* Stand-in for Qiniu's upload completion handler. */
package com.a.a.d;

import com.a.a.c.h;

import org.json.JSONObject;

public interface i {
    void a(String key, h info, JSONObject response);
}
