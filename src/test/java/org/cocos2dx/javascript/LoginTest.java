/*
 * Drives both sign-in flows through the activity's static entry points and answers the sign-in
 * screen through Robolectric. Each test checks the action that opened the screen and the exact
 * scripts sent to JS. A Facebook result gives success, a cancel or an error; a cancelled Google
 * sign-in gives error.
 */
package org.cocos2dx.javascript;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.util.List;

import org.junit.Test;

public class LoginTest extends AppTestBase {

    @Test
    public void facebookLoginEndsInLoginSuccessWithTheNameEscaped() {
        CoreAppActivity.facebookLogin();
        Intent screen = answer(RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_USER_ID, "42").putExtra(LoginManager.EXTRA_USER_NAME, "Jo \"Ace\""));

        assertEquals(LoginManager.ACTION, screen.getAction());
        // The quotes in the name arrive backslash-escaped inside the JS string literal, so Jo
        // "Ace" becomes Jo \"Ace\".
        assertEquals(List.of("Global.loginSuccess(\"42\",\"Jo \\\"Ace\\\"\")"), scripts());
    }

    @Test
    public void facebookCancelErrorAndMissingProfileEndInLoginFail() {
        CoreAppActivity.facebookLogin();
        // A cancel gives "cancel". A RESULT_OK with no user id, and one with an id but no name,
        // both give "error".
        answer(RESULT_CANCELED, null);
        CoreAppActivity.facebookLogin();
        answer(RESULT_OK, new Intent());
        CoreAppActivity.facebookLogin();
        answer(RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_USER_ID, "42"));

        assertEquals(List.of("Global.loginFail(\"cancel\")", "Global.loginFail(\"error\")",
                "Global.loginFail(\"error\")"), scripts());
    }

    @Test
    public void googleLoginEndsInLoginSuccess() {
        CoreAppActivity.googleLogin();
        Intent screen = answer(RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_USER_ID, "g-7").putExtra(GoogleSignIn.EXTRA_USER_NAME, "Ann"));

        assertEquals(GoogleSignIn.ACTION, screen.getAction());
        assertEquals(List.of("Global.loginSuccess(\"g-7\",\"Ann\")"), scripts());
    }

    @Test
    public void googleCancelEndsInLoginFailError() {
        CoreAppActivity.googleLogin();
        answer(RESULT_CANCELED, null);

        assertEquals(List.of("Global.loginFail(\"error\")"), scripts());
    }
}
