/*
 * Drives Google sign-in. init builds a GoogleSignInClient that requests email and an ID token, and
 * signIn signs out and then launches the sign-in intent under RC_SIGN_IN. The caller must pass the
 * resulting Task to handleSignInResult, which reports the account id and display name through
 * loginSuccess or a failure through loginFail.
 */
package org.cocos2dx.javascript.login;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GoogleSignInManager extends MyLoginManager{

    private static final String TAG = "GoogleSignInManager";
    private static GoogleSignInManager manager;
    private GoogleSignInClient mGoogleSignInClient;
    private Cocos2dxActivity context;
    /**
     * Request code given to startActivityForResult; the activity's result handler has to match it
     * to route the data back to handleSignInResult.
     */
    public static final int RC_SIGN_IN = 9001;

    private static final String ClientId = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com";

    private GoogleSignInManager() {
    }

    public static GoogleSignInManager getManager() {
        if (manager == null) {
            manager = new GoogleSignInManager();
        }
        return manager;
    }

    /**
     * Must run before signIn, which uses both context and mGoogleSignInClient.
     */
    public GoogleSignInManager init(Cocos2dxActivity context) {
        this.context = context;
        initSignInClient(context);
        return this;
    }


    private void initSignInClient(Cocos2dxActivity context) {

        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(ClientId)
                .build();


        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
        GoogleSignIn.getLastSignedInAccount(context);
    }

    public void signIn() {
        // signOut is started before the intent is built, and the Task it returns is not awaited.
        signOut();
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        context.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // A thrown ApiException and a null account both end as TYPE_FAIL. Only the thrown case logs a
            // code.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            // Signed in successfully.
            if (account != null){
                // If getId or getDisplayName returns null, escape passes the null on and
                // String.format writes the text "null" into the JS call.
                loginSuccess(account.getId(), account.getDisplayName());
            }else{
                loginFail(LoginListener.TYPE_FAIL);
            }
        } catch (ApiException e) {
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
            loginFail(LoginListener.TYPE_FAIL);
        }
    }

    private void signOut() {
        mGoogleSignInClient.signOut();
    }

}
