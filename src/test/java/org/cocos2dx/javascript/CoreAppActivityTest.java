/*
 * Checks start-up: after setup the splash is visible and animating, and a script from the Facebook
 * manager reaches the JS bridge. It also checks that hideSplash fades the splash out and ignores a
 * second call.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import java.time.Duration;
import java.util.List;

import org.cocos2dx.javascript.login.FaceBookSignInManager;
import org.cocos2dx.javascript.login.LoginListener;
import org.junit.Test;

public class CoreAppActivityTest extends AppTestBase {

    private ImageView splash() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The splash is taken to be the content view's last child, which holds only while it is
        // added after the game frame.
        return (ImageView) content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void startShowsTheSplashAndSetsTheBridgeGoing() {
        assertEquals(View.VISIBLE, splash().getVisibility());
        assertNotNull(splash().getAnimation());

        FaceBookSignInManager.getManager().loginFail(LoginListener.TYPE_CANCEL);

        assertEquals(List.of("Global.loginFail(\"cancel\")"), scripts());
    }

    @Test
    public void hideSplashFadesItOutOnce() {
        ImageView splash = splash();

        CoreAppActivity.hideSplash();
        // Advancing the main looper by a second lets the fade-out finish, so the second call finds
        // the splash already gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Animation fadeOut = splash.getAnimation();
        CoreAppActivity.hideSplash();

        assertEquals(View.GONE, splash.getVisibility());
        assertSame(fadeOut, splash.getAnimation());
    }
}
