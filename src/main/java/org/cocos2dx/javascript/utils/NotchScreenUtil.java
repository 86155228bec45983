/*
 * Detects a display notch and measures how far it reaches in from the side in landscape. From
 * Android P on, it asks the window's DisplayCutout. Before P, or when that call throws in
 * getDeviceBrandHeight, it falls back to per-manufacturer checks: reflection into vendor or hidden
 * platform classes, a package-manager feature, or fixed sizes. The cutout path needs an activity
 * whose decor view is attached.
 */
package org.cocos2dx.javascript.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.DisplayCutout;

import java.lang.reflect.Method;

import org.cocos2dx.javascript.CoreAppActivity;

public class NotchScreenUtil {

    private static final String TAG = "NotchScreenUtil";

    private static int dp2px(Context context, int dpValue) {
        // applyDimension scales by the display density and the cast truncates, so 32 dp at density
        // 2.625 is 84.0, giving 84.
        float scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
        return (int) scale;
    }

    // Size of the notch on the side of a landscape screen; falls back to per-brand values
    public static int getDeviceBrandHeight(CoreAppActivity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // getRootWindowInsets is null before the decor view is attached, which lands in
                // the catch, and the brand fallback runs. getDisplayCutout is null without a
                // cutout: no notch.
                DisplayCutout displayCutout = activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                if (displayCutout == null) {
                    return 0;
                }
                Log.d("DeviceUtil_brandHeight", "top = " + displayCutout.getSafeInsetTop());
                Log.d("DeviceUtil_brandHeight", "bottom = " + displayCutout.getSafeInsetBottom());
                Log.d("DeviceUtil_brandHeight", "left = " + displayCutout.getSafeInsetLeft());
                Log.d("DeviceUtil_brandHeight", "right = " + displayCutout.getSafeInsetRight());
                // In landscape the cutout lies on the left or the right, so the larger side inset
                // is used; the top and bottom insets are only logged.
                return Math.max(displayCutout.getSafeInsetLeft(), displayCutout.getSafeInsetRight());
            } catch (Exception e) {
                Log.e(TAG, "getDisplayCutout error", e);
            }
        }

        // The brand is upper-cased and matched by substring, so "Honor" and "HONOR" both take the
        // Huawei branch; brands that match nothing get 0.
        String brand = Build.BRAND.trim().toUpperCase();
        if (brand.contains("HUAWEI") || brand.contains("HONOR")) {
            Log.d("device brand", "HUAWEI");
            return getNotchSizeAtHw(activity);
        } else if (brand.contains("OPPO")) {
            Log.d("device brand", "OPPO");
            return getNotchSizeAtOppo();
        } else if (brand.contains("VIVO")) {
            Log.d("device brand", "VIVO");
            return getNotchSizeAtVivo(activity);
        } else {
            return 0;
        }
    }

    public static int getNotchSizeAtHw(Context context) {
        // ret starts as {0, 0}, so any reflection failure yields 0; otherwise the second element
        // of the vendor array is returned.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // getNotchSize is called as a static method, so invoke ignores the class object passed
            // as receiver.
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e(TAG, "getNotchSize Exception");
        }
        return ret[1];
    }

    public static int getNotchSizeAtOppo() {
        // Fixed pixel count, with no device query.
        return 80;
    }

    public static int getNotchSizeAtVivo(Context context) {
        // Fixed 32 dp, converted to pixels for the current density.
        return dp2px(context, 32);
    }

    private static boolean hasNotchHw(Activity activity) {
        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // A null result throws when unboxed inside the try, so it also gives false.
            ret = (Boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
        }
        return ret;
    }

    private static boolean hasNotchXiaoMi(Activity activity) {
        boolean ret = false;
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection; the
            // lint suppression covers that.
            @SuppressLint("PrivateApi") Class SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("getInt", String.class, int.class);
            // A missing property yields the default 0, so only a value of exactly 1 means a notch.
            int result = (Integer) get.invoke(SystemProperties, "ro.miui.notch", 0);
            ret = result == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private static boolean hasNotchOPPO(Activity activity) {
        // Plain package-manager feature check, with no reflection.
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    private static boolean hasNotchVIVO(Activity activity) {
        try {
            Class ftFeature = Class.forName("android.util.FtFeature");
            Method isFeatureSupport = ftFeature.getMethod("isFeatureSupport", int.class);
            // Any exception, including a missing FtFeature class, falls through to false.
            return (boolean) isFeatureSupport.invoke(ftFeature, 0x00000020);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Before P, the manufacturer is matched case-insensitively and exactly, unlike the substring
     * match on brand in getDeviceBrandHeight, and any other manufacturer gives false. From P on, a
     * non-null cutout means a notch.
     */
    public static boolean hasNotchInScreen(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            String manufacturer = Build.MANUFACTURER;
            if (manufacturer == null || "".equals(manufacturer)) {
                return false;
            } else if (manufacturer.equalsIgnoreCase("HUAWEI")) {
                return hasNotchHw(activity);
            } else if (manufacturer.equalsIgnoreCase("xiaomi")) {
                return hasNotchXiaoMi(activity);
            } else if (manufacturer.equalsIgnoreCase("oppo")) {
                return hasNotchOPPO(activity);
            } else if (manufacturer.equalsIgnoreCase("vivo")) {
                return hasNotchVIVO(activity);
            }
        } else {
            // Requires an attached decor view, since getRootWindowInsets is null before attachment
            // and there is no catch here.
            return activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout() != null;
        }

        return false;
    }
}
