/*
 * Hosts the Cocos2d-x game and gives its JS static entry points for sign-in, the store, event
 * tracking, image picking, device info and the splash. onCreate keeps the instance in a static
 * field and hands it to the bridge and to each manager, so the static calls only work once an
 * activity has been created. Screens opened for a result report back through onActivityResult. The
 * Facebook manager sees every result, and the request code decides whether the Google sign-in or
 * the image upload helper also gets one.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.wildma.pictureselector.PictureSelector;

import org.cocos2dx.javascript.googlepay.GooglePayManager;
import org.cocos2dx.javascript.login.FaceBookSignInManager;
import org.cocos2dx.javascript.login.GoogleSignInManager;
import org.cocos2dx.javascript.trace.TrackerUtil;
import org.cocos2dx.javascript.utils.DeviceUtil;
import org.cocos2dx.javascript.utils.SplashLogoAnimation;
import org.cocos2dx.javascript.utils.UploadFileUtil;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The app's activity. Its static methods are the ones the game's JS calls; they act on the
 * activity that was created last.
 */
public class CoreAppActivity extends Cocos2dxActivity {

    private static CoreAppActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The bridge gets its activity before anything else, because evalString posts to that
        // activity's GL thread and fails without one.
        JavaBridgeHelper.getHelper().init(this);
        TrackerUtil.get().init(this);
        GooglePayManager.getManager().init(this);
        FaceBookSignInManager.getManager().init(this);
        GoogleSignInManager.getManager().init(this);
        SplashLogoAnimation.getInstance().fadeIn(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackerUtil.get().onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Called for every result whatever its request code, ahead of the code-specific branches
        // below.
        FaceBookSignInManager.getManager().onActivityResult(requestCode, resultCode, data);
        if (requestCode == GoogleSignInManager.RC_SIGN_IN) {
            // Runs whatever the result code is, so a cancelled sign-in with null data still
            // produces an answer; LoginTest expects loginFail("error") for it.
            GoogleSignInManager.getManager().handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));
        } else if (requestCode == UploadFileUtil.RC_PICK_IMAGE && resultCode == RESULT_OK) {
            // Only a RESULT_OK pick is forwarded, so a cancelled pick sends JS nothing at all.
            UploadFileUtil.get().pickupFinish(data.getStringExtra(PictureSelector.PICTURE_PATH));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a rotation the edit box is placed again; DeviceTest shows it moved to the bottom,
        // with a margin on the side of the cutout.
        DeviceUtil.fixEditBox(this, mFrameLayout, mEditBox);
    }

    public static void facebookLogin() {
        FaceBookSignInManager.getManager().signIn();
    }

    public static void googleLogin() {
        GoogleSignInManager.getManager().signIn();
    }

    /**
     * @param skuIds comma-separated, since JS passes no arrays
     */
    public static void querySkuDetails(String skuIds) {
        // split keeps the ids in order and drops trailing empties: "coins_100,unknown,vip_month"
        // gives three ids, while "a,b," gives two; a null argument throws.
        GooglePayManager.getManager().querySkuDetailsAsync(skuIds.split(","));
    }

    public static void buy(String skuId) {
        GooglePayManager.getManager().initiatePurchaseFlow(skuId);
    }

    public static void queryPurchases() {
        GooglePayManager.getManager().queryPurchases();
    }

    public static void consume(String purchaseToken) {
        GooglePayManager.getManager().consumeAsync(purchaseToken);
    }

    public static void sendEvent(String name, String value) {
        TrackerUtil.get().sendEvent(name, value);
    }

    public static void sendFbEvent(String name, String value) {
        TrackerUtil.get().sendFbEvent(name, value);
    }

    public static void chooseImage(String token, int cutWidth, int cutHeight, int aspectX, int aspectY) {
        // Uses the static activity, which stays null until some activity's onCreate has run.
        UploadFileUtil.get().pickup(activity, token, cutWidth, cutHeight, aspectX, aspectY);
    }

    public static String getOperatorCode() {
        return DeviceUtil.getOperatorCode(activity);
    }

    public static boolean hasNotch() {
        return DeviceUtil.hasNotchInScreen(activity);
    }

    public static void hideSplash() {
        SplashLogoAnimation.getInstance().fadeOut(activity);
    }
}
