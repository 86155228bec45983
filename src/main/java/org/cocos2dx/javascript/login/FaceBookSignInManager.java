/*
 * Drives Facebook login for the script layer. init creates a CallbackManager and registers a login
 * callback on LoginManager, and signIn starts a login asking for public_profile. The activity must
 * pass its results to onActivityResult for that callback to fire. On success a Graph "me" request
 * reads the name and sends it with the token's user id to loginSuccess; a cancel, an error or a
 * null Graph object ends in loginFail.
 */
package org.cocos2dx.javascript.login;

import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collections;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class FaceBookSignInManager extends MyLoginManager {

    private Cocos2dxActivity context;
    private static String TAG = FaceBookSignInManager.class.getSimpleName();

    private CallbackManager callbackManager;

    public static FaceBookSignInManager manager;

    public static FaceBookSignInManager getManager() {
        if (manager == null) {
            manager = new FaceBookSignInManager();
        }
        return manager;
    }

    /**
     * Each call creates a fresh CallbackManager and registers a new callback, and onActivityResult
     * forwards to the newest one.
     */
    public FaceBookSignInManager init(Cocos2dxActivity context) {
        this.context = context;
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.i(TAG, "success");

                getFacebookInfo(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "onCancel");
                // A cancel is reported as TYPE_CANCEL, while an SDK error is reported as
                // TYPE_FAIL.
                loginFail(LoginListener.TYPE_CANCEL);
            }

            @Override
            public void onError(FacebookException exception) {
                Log.i(TAG, "onError");
                loginFail(LoginListener.TYPE_FAIL);
            }
        });
        return this;
    }

    public void signIn() {
        LoginManager.getInstance().logInWithReadPermissions(context, Collections.singletonList("public_profile"));
    }

    /**
     * The user id comes from the access token, not from the Graph object; only name is read from
     * the object, and optString turns a missing name into an empty string.
     */
    private void getFacebookInfo(final AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        if (object != null) {
                            String name = object.optString("name");
                            loginSuccess(accessToken.getUserId(), name);
                        }else{
                            loginFail(LoginListener.TYPE_FAIL);
                        }
                    }
                });
        request.executeAsync();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before init has run are dropped.
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }



}
