/* Stand-in for the Facebook SDK's callback manager: hands the login screen's answer to its callback. */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

/**
 * Unlike the Facebook SDK, which reads a token from its own login activity, this builds the user
 * from the result's extras and keeps only the last registered callback.
 */
public class CallbackManager {

    private FacebookCallback<LoginResult> callback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void register(FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /** Only the login screen's results are handled; others are left alone and give false. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || callback == null) return false;
        String id = data == null ? null : data.getStringExtra(LoginManager.EXTRA_USER_ID);
        if (id != null) {
            callback.onSuccess(new LoginResult(new AccessToken(id, data.getStringExtra(LoginManager.EXTRA_USER_NAME))));
        } else if (resultCode == Activity.RESULT_CANCELED && data == null) {
            callback.onCancel();
        } else {
            callback.onError(new FacebookException("the login answer holds no user"));
        }
        return true;
    }
}
