/* Replacement for the Android support library's AppCompatActivity: a FragmentActivity on the platform's theme. */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
