/* Stand-in for the picture picker library: opens an image pick screen for a result, with the crop settings. */
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;

public class PictureSelector {

    public static final String ACTION = "com.wildma.pictureselector.PICK";
    /** The pick screen answers with the picked file's path under this extra. */
    public static final String PICTURE_PATH = "picture_path";

    private final Activity activity;
    private final int requestCode;

    private PictureSelector(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public static PictureSelector create(Activity activity, int requestCode) {
        return new PictureSelector(activity, requestCode);
    }

    /**
     * Unlike the library's own picker activity, this implicit action throws
     * ActivityNotFoundException when no installed app declares it.
     */
    public void selectPicture(boolean crop, int cutWidth, int cutHeight, int aspectX, int aspectY) {
        Intent intent = new Intent(ACTION)
                .putExtra("crop", crop)
                .putExtra("cutWidth", cutWidth)
                .putExtra("cutHeight", cutHeight)
                .putExtra("aspectX", aspectX)
                .putExtra("aspectY", aspectY);
        activity.startActivityForResult(intent, requestCode);
    }
}
