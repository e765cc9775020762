/*
 * Formats its arguments with String.format and writes the result at debug level under the tag
 * Logger.
 */
package logging;

import android.util.Log;

public class Logger {
    private static final String TAG = "Logger";

    public static void log(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }
}
