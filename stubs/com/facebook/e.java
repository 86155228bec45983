/* Stand-in for the Facebook SDK's callback manager: hands the login screen's answer to its callback. */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.m;
import com.facebook.login.o;

public class e {

    private g<o> callback;

    public static class a {
        public static e a() {
            return new e();
        }
    }

    public void register(g<o> callback) {
        this.callback = callback;
    }

    /** Only the login screen's results are handled; others are left alone and give false. */
    public boolean a(int requestCode, int resultCode, Intent data) {
        if (requestCode != m.REQUEST_CODE || callback == null) return false;
        String id = data == null ? null : data.getStringExtra(m.EXTRA_USER_ID);
        if (id != null) {
            callback.a(new o(new a_2(id, data.getStringExtra(m.EXTRA_USER_NAME))));
        } else if (resultCode == Activity.RESULT_CANCELED && data == null) {
            callback.a();
        } else {
            callback.a(new i("the login answer holds no user"));
        }
        return true;
    }
}
