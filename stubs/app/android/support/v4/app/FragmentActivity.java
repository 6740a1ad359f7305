/*
 * Replacement for the Android support library's FragmentActivity: the platform's Activity (the app uses the
 * platform's fragments).
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
