package org.cocos2dx.javascript.login;

import android.content.Intent;
import android.util.Log;

import com.facebook.a_2;
import com.facebook.e;
import com.facebook.g;
import com.facebook.i;
import com.facebook.login.m;
import com.facebook.login.o;
import com.facebook.p;
import com.facebook.s;

import java.util.Collections;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

/**
 * Facebook login bridge that passes the outcome to JS through MyLoginManager.
 */
public class FaceBookSignInManager extends MyLoginManager {

    private Cocos2dxActivity context;
    private static String TAG = FaceBookSignInManager.class.getSimpleName();

    private e callbackManager;

    public static FaceBookSignInManager manager;

    public static FaceBookSignInManager getManager() {
        if (manager == null) {
            manager = new FaceBookSignInManager();
        }
        return manager;
    }

    /**
     * Each call creates a new callback manager and registers the callbacks again. Only the latest
     * manager receives activity results.
     */
    public FaceBookSignInManager init(Cocos2dxActivity context) {
        this.context = context;
        callbackManager = e.a.a();
        m.a().a(callbackManager, new g<o>() {
            @Override
            public void a(o loginResult) {
                Log.i(TAG, "success");

                getFacebookInfo(loginResult.a());
            }

            @Override
            public void a() {
                Log.i(TAG, "onCancel");
                // Cancel maps to TYPE_CANCEL and every error to TYPE_FAIL, so JS can tell the two
                // apart.
                loginFail(LoginListener.TYPE_CANCEL);
            }

            @Override
            public void a(i exception) {
                Log.i(TAG, "onError");
                loginFail(LoginListener.TYPE_FAIL);
            }
        });
        return this;
    }

    public void signIn() {
        // Requests only the public_profile permission.
        m.a().a(context, Collections.singletonList("public_profile"));
    }

    private void getFacebookInfo(final a_2 accessToken) {
        p request = p.a(
                accessToken,
                new p.c() {
                    @Override
                    public void a(JSONObject object, s response) {
                        // A null profile object counts as a failed login, even though the token
                        // was obtained.
                        if (object != null) {
                            String name = object.optString("name");
                            loginSuccess(accessToken.m(), name);
                        }else{
                            loginFail(LoginListener.TYPE_FAIL);
                        }
                    }
                });
        request.j();
    }

    /**
     * Results that arrive before init are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null)
            callbackManager.a(requestCode, resultCode, data);
    }



}
