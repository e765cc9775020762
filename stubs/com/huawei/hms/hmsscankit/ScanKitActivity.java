// Stand-in for the scan SDK's camera screen: a plain Activity under the SDK's class name.
package com.huawei.hms.hmsscankit;

import android.app.Activity;

/**
 * Empty body: unlike the SDK screen, it opens no camera.
 */
public class ScanKitActivity extends Activity {
}
