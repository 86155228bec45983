package org.cocos2dx.javascript.utils;

import android.app.Activity;
import android.util.Log;

import com.a.a.b.b;
import com.a.a.d.a_2;
import com.a.a.d.l;
import com.wildma.pictureselector.PictureSelector;

import org.cocos2dx.javascript.JavaBridgeHelper;

/**
 * Singleton. The token from the latest pickup is the one pickupFinish uses, so a second pickup
 * before the upload replaces it.
 */
public class UploadFileUtil {

    private static UploadFileUtil instance;

    private l uploadManager;
    private String token;

    private UploadFileUtil() {
        // configuration of the qiniu upload manager
        a_2 config = new a_2.a()
                .a(10)
                .a(true)
                .b(60)
                .a(b.b)
                .a();
        uploadManager = new l(config, 3);
    }

    public static UploadFileUtil get() {
        if (instance == null) {
            instance = new UploadFileUtil();
        }
        return instance;
    }

    public void pickup(Activity activity, String token, int cutWidth, int cutHeight, int aspectX, int aspectY) {
        this.token = token;
        // cropping is enabled whenever a crop width is given
        PictureSelector
                .create(activity, 21)
                .selectPicture(cutWidth != 0, cutWidth, cutHeight, aspectX, aspectY);
    }

    public void pickupFinish(String filepath) {
        // The key is the current time in milliseconds as text, so two uploads in the same
        // millisecond share a key.
        String key = "" + System.currentTimeMillis();
        uploadManager.a(filepath, key, this.token, (key1, info, response) -> {
            String value;
            if (info.a()) {
                Log.i("qiniu", "Upload Success");
                // Formatting null with %s writes the text null, so the script receives the string
                // 'null', not a null value.
                value = String.format("Global.chooseImageEnd('%s', '%s')", null, key);
            } else {
                Log.i("qiniu", "Upload Fail:" + info);
                // escape the error text so it stays inside the script's string literal
                String error = String.valueOf(info)
                        .replace("\\", "\\\\")
                        .replace("'", "\\'")
                        .replace("\r", "\\r")
                        .replace("\n", "\\n");
                value = String.format("Global.chooseImageEnd('%s', '%s')", error, null);
            }
            JavaBridgeHelper.getHelper().evalString(value);

            Log.i("qiniu", key1 + ",\r\n " + info + ",\r\n " + response);
        }, null);
    }
}
