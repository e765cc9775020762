// Stand-in for AndroidX core's Insets compat class: the four edges of the platform's Insets.
package graphics;

import android.graphics.Insets;

public final class EdgeInsets {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    /**
     * AndroidX Insets has no public constructor; it uses of().
     */
    public EdgeInsets(Insets insets) {
        left = insets.left;
        top = insets.top;
        right = insets.right;
        bottom = insets.bottom;
    }
}
