/* Stand-in for the Cocos2d-x engine's edit box: a layout holding an EditText, inside the frame. */
package org.cocos2dx.lib;

import android.app.Activity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class Cocos2dxEditBox {

    private final RelativeLayout layout;

    public Cocos2dxEditBox(Activity activity, FrameLayout frameLayout) {
        layout = new RelativeLayout(activity);
        layout.addView(new EditText(activity));
        frameLayout.addView(layout);
    }

    public RelativeLayout getLayout() {
        return layout;
    }
}
