// Stand-in for AndroidX core's WindowInsets compat class: hands on to the platform's WindowInsets.
package insets;

import android.view.WindowInsets;

import graphics.EdgeInsets;

public final class WindowInsetsInfo {
    public static final WindowInsetsInfo CONSUMED = new WindowInsetsInfo(WindowInsets.CONSUMED);

    final WindowInsets insets;

    WindowInsetsInfo(WindowInsets insets) {
        this.insets = insets;
    }

    /**
     * This platform call needs API 30, unlike AndroidX, which also works on older versions.
     */
    public EdgeInsets getInsets(int typeMask) {
        return new EdgeInsets(insets.getInsets(typeMask));
    }

    public static final class InsetsType {
        public static int systemBars() {
            return WindowInsets.Type.systemBars();
        }
    }
}
