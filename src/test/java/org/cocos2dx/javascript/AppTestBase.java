/*
 * Base for the Robolectric tests. Before each test it clears the app's static singletons and the
 * billing client's pays flag, then builds and resumes CoreAppActivity. Subclasses call the
 * activity's static JS entry points, read what reached the JS bridge and the trackers through
 * ShadowLog, and reply to screens opened for a result with answer.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.billingclient.api.b;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.javascript.googlepay.GooglePayManager;
import org.cocos2dx.javascript.login.FaceBookSignInManager;
import org.cocos2dx.javascript.login.GoogleSignInManager;
import org.cocos2dx.javascript.trace.TrackerUtil;
import org.cocos2dx.javascript.utils.DeviceUtil;
import org.cocos2dx.javascript.utils.SplashLogoAnimation;
import org.cocos2dx.javascript.utils.UploadFileUtil;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android does, with the process-wide singletons of earlier tests dropped. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ActivityController<CoreAppActivity> controller;
    protected CoreAppActivity activity;

    @Before
    public void startApp() throws Exception {
        for (Class<?> type : new Class<?>[]{JavaBridgeHelper.class, TrackerUtil.class, GooglePayManager.class,
                FaceBookSignInManager.class, GoogleSignInManager.class, SplashLogoAnimation.class,
                UploadFileUtil.class, DeviceUtil.class}) {
            for (Field field : type.getDeclaredFields()) {
                // Clears only non-final fields whose type is the class itself or int: a singleton
                // goes back to null and an int to 0, while constants and other fields keep their
                // values.
                if (!Modifier.isFinal(field.getModifiers()) && (field.getType() == type || field.getType() == int.class)) {
                    field.setAccessible(true);
                    // set(null, …) needs every matching field to be static; a matching instance
                    // field would make it throw.
                    field.set(null, field.getType() == int.class ? 0 : null);
                }
            }
        }
        // Every test therefore starts with unpaid purchase flows, and a test that wants a paid one
        // sets the flag after this point.
        b.pays = false;
        // setup() creates, starts, resumes and shows the activity, so onCreate has set up the
        // singletons before a test body runs.
        controller = Robolectric.buildActivity(CoreAppActivity.class).setup();
        activity = controller.get();
    }

    protected static List<String> logs(String tag) {
        // Keeps only the messages, in the order they were logged under the tag.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** The scripts that reached the JS engine stand-in, in order. */
    protected static List<String> scripts() {
        return logs(Cocos2dxJavascriptJavaBridge.TAG);
    }

    /** Answers the screen the app opened last for a result, and returns the intent that opened it. */
    protected Intent answer(int resultCode, Intent data) {
        // Each call takes the next entry off the queue, so repeated calls answer screens in the
        // order they opened; with none pending it returns null, and started.intent then throws.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        return started.intent;
    }
}
