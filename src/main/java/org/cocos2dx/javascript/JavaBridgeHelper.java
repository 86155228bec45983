/*
 * A lazily created singleton that keeps the activity passed to init, which must come before
 * evalString.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Sends scripts to the JS engine, on the engine's GL thread.
 */
public class JavaBridgeHelper {

    private static JavaBridgeHelper helper;
    private Cocos2dxActivity activity;

    public static JavaBridgeHelper getHelper() {
        if (helper == null) {
            helper = new JavaBridgeHelper();
        }
        return helper;
    }

    public JavaBridgeHelper init(Cocos2dxActivity activity) {
        this.activity = activity;
        return this;
    }

    public void evalString(final String script) {
        // Returns at once; the script runs later on the GL thread, so the caller sees neither its
        // result nor its errors.
        activity.runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(script));
    }
}
