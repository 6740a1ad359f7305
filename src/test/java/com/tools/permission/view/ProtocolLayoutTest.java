/*
 * Checks ProtocolLayout's agreement flow: clicking the agree-to view toggles the checkbox, which
 * enables or disables the start button. Agreement is recorded only when start is clicked and the
 * listener runs.
 */
package com.tools.permission.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProtocolLayoutTest {
    @Test
    public void startNeedsTheBoxCheckedAndRecordsTheAgreement() {
        ProtocolLayout layout = new ProtocolLayout(RuntimeEnvironment.getApplication());
        layout.setStartButtonText("Go");
        assertEquals("Go", layout.getStartButton().getText().toString());
        // A one-element array lets the anonymous listener increment a count it captures.
        final int[] starts = {0};
        layout.setOnProtocolListener(new ProtocolLayout.OnProtocolListener() {
            @Override
            public void onProtocolTextClick() {
            }

            @Override
            public void onStartClick() {
                starts[0]++;
            }
        });
        // The box starts checked, so the button starts enabled and the first click below unchecks
        // it.
        assertTrue(layout.getStartButton().isEnabled());
        layout.getAgreeTo().performClick();
        assertFalse(layout.getCheckBox().isChecked());
        assertFalse(layout.getStartButton().isEnabled());
        layout.getAgreeTo().performClick();
        assertTrue(layout.getStartButton().isEnabled());
        // Rechecking the box alone doesn't record agreement; only the start click below sets it.
        assertFalse(layout.isProtocolAgreed());

        layout.getStartButton().performClick();
        assertEquals(1, starts[0]);
        assertTrue(layout.isProtocolAgreed());
    }
}
