/*
 * Displays the exit layout in the shared typeface, then closes itself on a timer that follows the
 * activity lifecycle. onResume schedules the finishing runnable on the handler and onPause cancels
 * it. The screen therefore finishes only after staying in the foreground for the whole delay.
 */
package com.ixvoro.music.surround.booster.act;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.ixvoro.music.surround.booster.R;
import com.ixvoro.music.surround.booster.util.TypefaceManager;

/**
 * Shows the exiting screen and finishes itself one second after it resumes.
 */

public class BestExitActivity extends Activity {
    /**
     * Created along with the activity on the main thread, so runnables posted to it run on the
     * main looper.
     */
    private Handler handler = new Handler();

    private Runnable exitRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_exiting);
        TextView exitText = findViewById(R.id.exit_app);

        TypefaceManager.getInstance().applyTypeface(exitText);
    }

    @Override
    protected void onPause() {
        super.onPause();

        handler.removeCallbacks(exitRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Removing first keeps at most one finish pending, so a repeated resume restarts the 1000
        // ms wait instead of stacking a second call.
        handler.removeCallbacks(exitRunnable);
        handler.postDelayed(exitRunnable, 1000);
    }
}
