/*
 * A plain View that draws nothing of its own; its class is what lets code find the overlay among
 * the decor view's children.
 */
package com.xinhuamm.basic.core.night;

import android.content.Context;
import android.view.View;

/**
 * The overlay that dims a screen in night mode.
 */
public class NightModeView extends View {
    public NightModeView(Context context) {
        super(context);
    }
}
