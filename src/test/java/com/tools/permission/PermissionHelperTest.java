/*
 * Drives PermissionHelper under Robolectric. Permissions already granted are dropped before any
 * request, and only the rest reach PermissionRootActivity in an intent extra. A permanent refusal
 * there shows a dialog whose text bolds the app's label, whose settings button opens the app's
 * details page, and whose cancel button only finishes. The second test checks the callback's
 * granted and denied lists, including a request that could not be started.
 */
package com.tools.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.tools.permission.activity.PermissionRootActivity;
import com.tools.permission.callback.PermissionCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    private static final String MIC = Manifest.permission.RECORD_AUDIO;
    private static final String STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;

    @Test
    public void asksForTheDeniedOnesAndOffersSettingsForTheRefusedForGood() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With storage granted, a request for it alone has nothing left to ask, so no activity is
        // started.
        shadowOf(host.getApplication()).grantPermissions(STORAGE);
        PermissionHelper.requestPermissions(host, Collections.singletonList(STORAGE));
        assertNull(shadowOf(host).getNextStartedActivity());

        // Storage is granted and the microphone is not, so the extra below must carry the
        // microphone alone.
        PermissionHelper.requestPermissions(host, Arrays.asList(STORAGE, MIC));
        Intent ask = shadowOf(host).getNextStartedActivity();
        assertEquals(Collections.singletonList(MIC),
                ask.getStringArrayListExtra(PermissionRootActivity.EXTRA_PERMISSIONS));
        PermissionRootActivity root = refuse(ask);
        // The root activity asks the system for exactly the permissions it was handed, no more.
        assertArrayEquals(new String[]{MIC}, shadowOf(root).getLastRequestedPermission().requestedPermissions);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spanned text = (Spanned) ((TextView) dialog.findViewById(ResourceIds.IdRes.bs_permission_content)).getText();
        // Takes the first StyleSpan; the text must hold at least one, or the array index fails
        // before the assertions run.
        StyleSpan bold = text.getSpans(0, text.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals(root.getApplicationInfo().loadLabel(root.getPackageManager()).toString(),
                text.subSequence(text.getSpanStart(bold), text.getSpanEnd(bold)).toString());
        dialog.findViewById(ResourceIds.IdRes.bs_settings).performClick();
        Intent settings = shadowOf(root).getNextStartedActivity();
        // The settings intent must name the details page and point at this package with a package:
        // URI.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + root.getPackageName(), settings.getDataString());
        assertTrue(root.isFinishing());

        // A second root built from the same intent tests the cancel button apart from the settings
        // path.
        root = refuse(ask);
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.IdRes.bs_cancel).performClick();
        assertNull(shadowOf(root).getNextStartedActivity());
        assertTrue(root.isFinishing());
    }

    @Test
    public void theCallbackHearsTheResultAndAFailedAskAsDenied() {
        final List<Object> heard = new ArrayList<>();
        // The callback is static and so shared across tests; it is cleared afterwards so later
        // requests don't add to this list.
        PermissionHelper.setCallback(new PermissionCallback() {
            @Override
            public void onPermissionResult(List<String> granted, List<String> denied, boolean isShowGotoSettings) {
                heard.add(granted);
                heard.add(denied);
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Everything asked for is granted here, so the callback hears granted [STORAGE] and denied
        // null.
        PermissionHelper.requestPermissions(RuntimeEnvironment.getApplication(), Collections.singletonList(STORAGE));
        // Not an activity and no new-task flag: the ask can't start.
        PermissionHelper.requestPermissions(RuntimeEnvironment.getApplication(), Arrays.asList(STORAGE, MIC));
        PermissionHelper.setCallback(null);
        // Pairs of granted then denied, one pair per request. The failed second call reports null
        // granted and [MIC] denied: only the missing permission is listed, and the already granted
        // storage is left out.
        assertEquals(Arrays.asList(Collections.singletonList(STORAGE), null, null, Collections.singletonList(MIC)), heard);
    }

    /** The activity asks; the user refuses for good (no rationale is offered any more). */
    private static PermissionRootActivity refuse(Intent ask) {
        PermissionRootActivity root = Robolectric.buildActivity(PermissionRootActivity.class, ask).setup().get();
        // Feeds the system's answer straight in as a denial, so the refusal path runs without a
        // real prompt.
        root.onRequestPermissionsResult(291, new String[]{MIC}, new int[]{PackageManager.PERMISSION_DENIED});
        // Clears what setup and the denial started, so later checks see only what the dialog's
        // buttons start.
        shadowOf(root).clearNextStartedActivities();
        return root;
    }
}
