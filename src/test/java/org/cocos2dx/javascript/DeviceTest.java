/*
 * Tests DeviceUtil's lookups and where the edit box goes after a configuration change. notch gives
 * the window a display cutout through its insets controller. turn sets the display rotation and
 * sends the activity a configuration with the opposite orientation, then returns the edit box's
 * margin parameters. The edit box is the first child of the content view's first child.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.graphics.Insets;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.DisplayCutout;
import android.view.InsetsController;
import android.view.InsetsState;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;

import org.cocos2dx.javascript.utils.DeviceUtil;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

public class DeviceTest extends AppTestBase {

    private View editBox() {
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return frame.getChildAt(0);
    }

    /** Gives the window a display cutout with the given side insets, as a notched screen does. */
    private void notch(int left, int right) {
        InsetsController insets = activity.getWindow().getDecorView().getViewRootImpl().getInsetsController();
        // Copies the current state with its sources, so that only the cutout changes.
        InsetsState state = new InsetsState(insets.getState(), true);
        state.setDisplayCutout(new DisplayCutout(Insets.of(left, 0, right, 0), null, null, null, null));
        insets.onStateChanged(state);
        // Idling delivers the new insets to the views before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the screen to the rotation and hands the activity its configuration change. */
    private MarginLayoutParams turn(int rotation) {
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(rotation);
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        // Flipping the orientation on every call makes each new configuration differ from the
        // current one, whatever rotation was set.
        config.orientation = config.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(config);
        shadowOf(Looper.getMainLooper()).idle();
        return (MarginLayoutParams) editBox().getLayoutParams();
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void deviceInfoAnswersTheGame() {
        // getOperatorCode should return the SIM operator string exactly as it was set.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator("20801");
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("Acme X1");

        // The language code joins language and country with an underscore, both taken from the
        // fr-rFR qualifier.
        assertEquals("fr_FR", DeviceUtil.getLanguageCode());
        assertEquals("FR", DeviceUtil.getCountryCode());
        assertEquals("Acme X1", DeviceUtil.getDeviceName());
        assertEquals("20801", CoreAppActivity.getOperatorCode());
    }

    @Test
    public void deviceNameGetsTheManufacturerWhenTheModelLacksIt() {
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("X1");

        // The model "X1" lacks the manufacturer, so "Acme" is put in front; in the test above,
        // "Acme X1" already has it and comes back unchanged.
        assertEquals("Acme X1", DeviceUtil.getDeviceName());
    }

    @Test
    public void hasNotchIsFalseWithoutACutout() {
        assertFalse(CoreAppActivity.hasNotch());
    }

    @Test
    public void turningTheScreenMovesTheEditBoxToTheBottomBesideTheNotch() {
        notch(90, 0);

        // A 90-pixel left inset at ROTATION_90 gives leftMargin 90 and rightMargin 0, and the
        // box's bottom meets its parent's height.
        MarginLayoutParams params = turn(Surface.ROTATION_90);

        assertEquals(90, params.leftMargin);
        assertEquals(0, params.rightMargin);
        assertEquals(((View) editBox().getParent()).getHeight(), editBox().getBottom());
    }

    @Test
    public void editBoxMarginFollowsTheCutoutAndTheSide() {
        notch(40, 70);
        // With insets of 40 left and 70 right, ROTATION_270 takes the right one: leftMargin 0,
        // rightMargin 70.
        MarginLayoutParams right = turn(Surface.ROTATION_270);
        assertEquals(0, right.leftMargin);
        assertEquals(70, right.rightMargin);

        notch(0, 0);
        MarginLayoutParams none = turn(Surface.ROTATION_90);
        assertEquals(0, none.leftMargin + none.rightMargin);

        // assertSame shows the same params object is reused across changes rather than replaced.
        assertSame(none, turn(Surface.ROTATION_0));
    }
}
