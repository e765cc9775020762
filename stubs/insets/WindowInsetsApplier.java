// Stand-in for AndroidX core's ViewCompat insets listener: hands on to the platform's View listener.
package insets;

import android.view.View;

public final class WindowInsetsApplier {

    public interface OnApplyWindowInsetsListener {
        WindowInsetsInfo onApplyWindowInsets(View v, WindowInsetsInfo insets);
    }

    /**
     * A null listener is not cleared, unlike AndroidX; dispatch then throws.
     */
    public static void setOnApplyWindowInsetsListener(View view, OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(
                (v, insets) -> listener.onApplyWindowInsets(v, new WindowInsetsInfo(insets)).insets);
    }
}
