/*
 * Lets the user pick an image, cropped if asked, then uploads it to Qiniu storage and reports the
 * result to the JavaScript side. pickup stores the upload token and opens the picker with
 * RC_PICK_IMAGE. pickupFinish takes the chosen file path and uploads it with that stored token, so
 * pickup must run first. The outcome is sent as a Global.chooseImageEnd script evaluated through
 * the bridge, with the error as the first argument and the key as the second.
 */
package org.cocos2dx.javascript.utils;

import android.app.Activity;
import android.util.Log;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.wildma.pictureselector.PictureSelector;

import org.cocos2dx.javascript.JavaBridgeHelper;

public class UploadFileUtil {

    /** Request code of the picture picker. */
    public static final int RC_PICK_IMAGE = 21;

    private static UploadFileUtil instance;

    private UploadManager uploadManager;
    /**
     * Replaced by each pickup call and read when pickupFinish starts an upload.
     */
    private String token;

    private UploadFileUtil() {
        // configuration of the qiniu upload manager
        Configuration config = new Configuration.Builder()
                .connectTimeout(10)
                .useHttps(true)
                .responseTimeout(60)
                .zone(FixedZone.zone0)
                .build();
        uploadManager = new UploadManager(config, 3);
    }

    public static UploadFileUtil get() {
        if (instance == null) {
            instance = new UploadFileUtil();
        }
        return instance;
    }

    /**
     * A cutWidth of 0 turns cropping off; the sizes and aspect ratio are passed to the picker
     * unchanged.
     */
    public void pickup(Activity activity, String token, int cutWidth, int cutHeight, int aspectX, int aspectY) {
        this.token = token;
        // cropping is enabled whenever a crop width is given
        PictureSelector
                .create(activity, RC_PICK_IMAGE)
                .selectPicture(cutWidth != 0, cutWidth, cutHeight, aspectX, aspectY);
    }

    public void pickupFinish(String filepath) {
        // The key is the current time in milliseconds, so two uploads in the same millisecond get
        // the same key.
        String key = "" + System.currentTimeMillis();
        uploadManager.put(filepath, key, this.token, (uploadedKey, info, response) -> {
            String value;
            if (info.isOK()) {
                Log.i("qiniu", "Upload Success");
                // Formatting null with %s gives the text null, so success yields
                // Global.chooseImageEnd('null', '123') for key 123.
                value = String.format("Global.chooseImageEnd('%s', '%s')", null, key);
            } else {
                Log.i("qiniu", "Upload Fail:" + info);
                // escape the error text so it stays inside the script's string literal
                String error = String.valueOf(info)
                        .replace("\\", "\\\\")
                        .replace("'", "\\'")
                        .replace("\r", "\\r")
                        .replace("\n", "\\n");
                // After escaping, an error text a'b appears as a\'b and a line break as \n, and
                // the second argument is the text null.
                value = String.format("Global.chooseImageEnd('%s', '%s')", error, null);
            }
            JavaBridgeHelper.getHelper().evalString(value);

            Log.i("qiniu", uploadedKey + ",\r\n " + info + ",\r\n " + response);
        }, null);
    }
}
