/*
 * An empty Android activity that adds no fields or behavior.
 */
package com.ixvoro.equalizer.activity;

import android.app.Activity;

public class MagicEQActivity extends Activity {
}
