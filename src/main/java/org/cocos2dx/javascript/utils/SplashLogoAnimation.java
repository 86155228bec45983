/*
 * Shows a full-screen splash image over the activity content, fades it in, and later fades it out.
 * fadeIn adds the image and plays the appear animation. fadeOut plays the disappear animation on
 * the UI thread with this object as listener, and onAnimationEnd then hides the view and drops the
 * reference. The flags make each step run at most once for the life of the shared instance.
 */
package org.cocos2dx.javascript.utils;

import android.app.Activity;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.kwin.starbattle.R;

public class SplashLogoAnimation implements AnimationListener {

    private static SplashLogoAnimation instance;
    private ImageView image;
    /**
     * Never reset, so a second fadeIn, even on a new activity, does nothing.
     */
    private boolean fadeIned = false;
    private boolean fadeOuted = false;

    private void createAnimation(Activity activity, int animationResId) {
        createAnimation(activity, animationResId, null);
    }

    private void createAnimation(Activity activity, int animationResId, AnimationListener onFinish) {
        Animation animation = AnimationUtils.loadAnimation(activity, animationResId);
        animation.setFillEnabled(true);
        // Fill-after keeps the final frame, so the image stays shown after fading in and stays
        // faded until it is hidden.
        animation.setFillAfter(true);
        image.startAnimation(animation);
        if (onFinish != null) animation.setAnimationListener(onFinish);
    }

    public static SplashLogoAnimation getInstance() {
        if (instance == null) {
            instance = new SplashLogoAnimation();
        }
        return instance;
    }


    /**
     * Touches views directly with no thread hop, so it must be called on the UI thread.
     */
    public void fadeIn(Activity activity) {
        if (fadeIned) return;
        fadeIned = true;

        image = new ImageView(activity);
        image.setImageResource(R.drawable.splash_slogan_with_bg);
        image.setScaleType(ScaleType.FIT_XY);
        activity.addContentView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        createAnimation(activity, R.anim.logo_appear);
    }

    public void fadeOut(Activity activity) {
        // Without an earlier fadeIn there is no image and the call is ignored; fadeOuted is not
        // set then, so a later call can still run.
        if (image == null) return;
        if (fadeOuted) return;
        fadeOuted = true;

        activity.runOnUiThread(() -> createAnimation(activity, R.anim.logo_disappear, this));
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (image == null) return;
        // GONE hides the view but leaves it in the content hierarchy; only this reference is
        // cleared.
        image.setVisibility(ImageView.GONE);
        image = null;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
