/*
 * Reads device facts (locale, SIM operator, debuggable flag and model name) and moves the Cocos
 * edit box in landscape so it clears a side notch. fixEditBox keeps the last rotation it handled
 * in a static field. It acts only when the rotation changes, and then only for the two landscape
 * rotations, taking the notch size from NotchScreenUtil.
 */
package org.cocos2dx.javascript.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.os.ConfigurationCompat;

import java.util.Locale;

import org.cocos2dx.javascript.CoreAppActivity;
import org.cocos2dx.lib.Cocos2dxEditBox;
import org.cocos2dx.lib.Cocos2dxHelper;

public class DeviceUtil {

    /**
     * Starts at 0, which equals Surface.ROTATION_0, so a first fixEditBox call in portrait does
     * nothing.
     */
    private static int currentDeviceRotation;

    /**
     * Below Android O the JVM default locale is used; from O on, the first locale of the system
     * configuration is used, which can differ from the default if the app changed it.
     */
    private static Locale getLocale() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return Locale.getDefault();
        } else {
            return ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        }
    }

    public static String getLanguageCode() {
        // English in the US gives "en_US"; a locale without a country gives "en_".
        return String.format("%s_%s", getLocale().getLanguage(), getLocale().getCountry());
    }

    public static String getCountryCode() {
        return getLocale().getCountry();
    }

    public static String getOperatorCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator gives the SIM's MCC+MNC code as one string.
        return manager.getSimOperator();
    }

    public static boolean isDebug(Context context) {
        boolean isDebug = false;
        try {
            // Any failure reading the application info counts as not debuggable.
            isDebug = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception ignored) {
        }
        return isDebug;
    }

    /**
     * 本机名称（厂商与型号）
     */
    public static String getDeviceName() {
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        // The check is case-sensitive; when the model already starts with the manufacturer, the
        // model alone is returned, otherwise "Manufacturer Model".
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return String.format("%s %s", manufacturer, model);
        }
    }

    public static void fixEditBox(CoreAppActivity activity, FrameLayout rootLayer, Cocos2dxEditBox editbox) {
        int deviceRotation = Cocos2dxHelper.getDeviceRotation();
        if (currentDeviceRotation == deviceRotation) return;
        // The new rotation is stored even when it is not landscape, so going back to portrait and
        // then to landscape runs the fix again.
        currentDeviceRotation = deviceRotation;
        boolean isLeft = currentDeviceRotation == Surface.ROTATION_90;
        boolean isRight = currentDeviceRotation == Surface.ROTATION_270;
        if (!isLeft && !isRight) return;
        // rootLayer is a FrameLayout, which keeps a gravity but no RelativeLayout rule.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
        );

        int padding = NotchScreenUtil.getDeviceBrandHeight(activity);

        // ROTATION_90 pads only the left edge and ROTATION_270 only the right, by the notch size
        // in pixels.
        params.leftMargin = isLeft ? padding : 0;
        params.rightMargin = isRight ? padding : 0;
        // The layout is removed and added again to apply the new params, because addView throws
        // for a view that already has a parent.
        rootLayer.removeView(editbox.getLayout());
        rootLayer.addView(editbox.getLayout(), params);
    }

    public static boolean hasNotchInScreen(Activity activity) {
        return NotchScreenUtil.hasNotchInScreen(activity);
    }
}
