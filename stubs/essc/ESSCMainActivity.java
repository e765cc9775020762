// Stand-in for the social-security-card SDK's main screen: a plain Activity.
package essc;

import android.app.Activity;

public class ESSCMainActivity extends Activity {
}
