/*
 * Host activity that requests the permissions passed in EXTRA_PERMISSIONS, sorts the outcome into
 * granted and denied lists, and hands them to PermissionHelper's static callback before finishing.
 * onCreate issues the system request and onRequestPermissionsResult classifies the answer. When
 * EXTRA_SHOW_GO_SETTINGS is true and some denied permission can no longer be prompted for, a
 * non-cancelable dialog offering the app's settings screen comes between the result and the
 * callback. Every path ends in notifyAndFinish, and finish is overridden so the activity closes
 * without a transition animation.
 */
package com.tools.permission.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tools.permission.PermissionHelper;
import com.tools.permission.ResourceIds;
import com.tools.permission.util.DimensionUtil;

import java.util.ArrayList;
import java.util.List;

public class PermissionRootActivity extends FragmentActivity {
    /**
     * The result handler compares against this code; any other request code is reported with two
     * empty lists.
     */
    private static final int REQUEST_RUNTIME_PERMISSION = 291;
    public static final String EXTRA_PERMISSIONS = "extra_permissions";
    public static final String EXTRA_SHOW_GO_SETTINGS = "extra_showgosettings";
    /**
     * Shadowed by the parameter of onRequestPermissionsResult, so the result loops iterate the
     * system's array, not this field.
     */
    private List<String> permissions = null;
    private boolean showGoSettings;

    /**
     * The label comes from PackageManager, with bs_this_app as the fallback. Example: label
     * "Notes" and message "Notes needs…" give index 0 and length 5, so characters 0 to 5 are bold.
     */
    private void setRationaleText(TextView textView) {
        if (textView != null) {
            String appName = null;
            try {
                final PackageManager pm = this.getPackageManager();
                final ApplicationInfo info = pm.getApplicationInfo(this.getPackageName(), 0);
                appName = info.loadLabel(pm).toString();
            } catch (Exception e) {
            } catch (Error error) {
            }
            if (TextUtils.isEmpty(appName)) {
                appName = this.getResources().getString(ResourceIds.StringRes.bs_this_app);
            }
            String msg = this.getResources().getString(ResourceIds.StringRes.bs_permission_content, appName);
            SpannableStringBuilder textBuilder = null;
            try {
                // A name that is not found yields -1, which makes setSpan throw; the catch leaves
                // textBuilder null and the unstyled msg is shown.
                int index = msg.indexOf(appName);
                int length = appName.length();
                textBuilder = new SpannableStringBuilder(msg);
                textBuilder.setSpan(new StyleSpan(Typeface.BOLD), index, index + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
            }
            if (textBuilder != null) {
                textView.setText(textBuilder);
            } else {
                textView.setText(msg);
            }
        }
    }

    private void finishWithCallback(List<String> grantedPermissions, List<String> deniedPermissions) {
        notifyAndFinish(grantedPermissions, deniedPermissions, false);
    }

    /**
     * The callback is read at call time, so whichever one PermissionHelper holds now gets the
     * result; finish runs even when none is set.
     */
    private void notifyAndFinish(List<String> grantedPermissions, List<String> deniedPermissions, boolean isShowGotoSettings) {
        if (PermissionHelper.getCallback() != null) {
            PermissionHelper.getCallback().onPermissionResult(grantedPermissions, deniedPermissions, isShowGotoSettings);
        }
        this.finish();
    }

    private void showSettingsDialog(final List<String> grantedPermissions, final List<String> deniedPermissions) {
        final Dialog dialog = new Dialog(this);
        View root = LayoutInflater.from(this).inflate(ResourceIds.LayoutRes.bs_permission_tip, null);
        dialog.setContentView(root);
        // The content view is looked up through the dialog and the buttons through root; both
        // search the same tree once setContentView has run.
        TextView content = dialog.findViewById(ResourceIds.IdRes.bs_permission_content);
        setRationaleText(content);
        TextView negative = root.findViewById(ResourceIds.IdRes.bs_cancel);
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finishWithCallback(grantedPermissions, deniedPermissions);
            }
        });
        TextView positive = root.findViewById(ResourceIds.IdRes.bs_settings);
        negative.setTextColor(getAccentColor());
        positive.setTextColor(getAccentColor());
        negative.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSizePx());
        positive.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSizePx());
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed settings launch is swallowed and the result is still reported with
                // true, so the flag does not prove the screen opened.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.parse("package:" + PermissionRootActivity.this.getPackageName()));
                try {
                    PermissionRootActivity.this.startActivity(intent);
                } catch (Exception e) {

                }
                dialog.dismiss();
                notifyAndFinish(grantedPermissions, deniedPermissions, true);
            }
        });
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Dialog width is 85% of the screen width; for example, 1080 px gives 918 px.
        lp.width = (int) (1.0F * this.getResources().getDisplayMetrics().widthPixels * 0.85F);
        dialog.getWindow().setAttributes(lp);
        // Back and outside taps are blocked because only the two buttons report a result and
        // finish; any other dismissal would leave the activity open with no callback.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private int getAccentColor() {
        // Opaque black is kept when the theme lacks colorAccent or the lookup throws.
        int color = 0xFF000000;
        try {
            TypedArray attrs = this.obtainStyledAttributes(android.R.style.Theme_DeviceDefault, new int[]{
                    android.R.attr.colorAccent
            });
            color = attrs.getColor(0, 0xFF000000);
            attrs.recycle();
        } catch (Exception e) {
        }
        return color;
    }

    private float getTextSizePx() {
        float size = 0F;
        try {
            TypedArray attrs = this.obtainStyledAttributes(android.R.style.Theme_DeviceDefault, new int[]{
                    android.R.attr.textSize
            });
            // The size is in pixels, which is why the buttons use COMPLEX_UNIT_PX. A 16dp value
            // converted by DimensionUtil is the fallback both when the attribute is absent and
            // when the lookup throws.
            size = attrs.getDimension(0, DimensionUtil.dpToPx(this, 16.0F));
            attrs.recycle();
        } catch (Exception e) {
            size = DimensionUtil.dpToPx(this, 16.0F);
        }
        return size;
    }

    /**
     * Every finish, including the one in notifyAndFinish, suppresses the exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            permissions = intent.getStringArrayListExtra(EXTRA_PERMISSIONS);
            showGoSettings = intent.getBooleanExtra(EXTRA_SHOW_GO_SETTINGS, false);
        }
        // A missing intent or extra leaves permissions null, which is reported as (null, null,
        // false).
        if (permissions == null || permissions.isEmpty()) {
            notifyAndFinish(null, null, false);
            return;
        }
        boolean needFinish = false;
        String[] permissionArray = new String[permissions.size()];
        permissions.toArray(permissionArray);
        // On failure the activity reports (null, null) and finishes; on success nothing further
        // happens until onRequestPermissionsResult.
        try {
            ActivityCompat.requestPermissions(this, permissionArray, REQUEST_RUNTIME_PERMISSION);
        } catch (Exception e) {
            needFinish = true;
        } catch (Error error) {
            needFinish = true;
        }
        if (needFinish) {
            finishWithCallback(null, null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> grantedPermissions = new ArrayList<>();
        List<String> deniedPermissions = new ArrayList<>();
        boolean isShowGotoSettings = false;

        if (requestCode == REQUEST_RUNTIME_PERMISSION) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On M and later each permission is re-checked with checkSelfPermission rather
                // than read from grantResults. A denied permission with no rationale to show sets
                // the settings flag. Example: CAMERA granted and LOCATION denied with no rationale
                // give granted [CAMERA], denied [LOCATION] and a flag of true.
                for (String permission : permissions) {
                    if (this.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                        grantedPermissions.add(permission);
                    } else if (this.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                        deniedPermissions.add(permission);
                        if (!this.shouldShowRequestPermissionRationale(permission)) {
                            isShowGotoSettings = true;
                        }
                    }
                }
                // The dialog appears only if the caller allowed it; otherwise the flag is dropped
                // and reported as false.
                if (showGoSettings && isShowGotoSettings) {
                    showSettingsDialog(grantedPermissions, deniedPermissions);
                } else {
                    finishWithCallback(grantedPermissions, deniedPermissions);
                }
            } else {
                // Below M, grantResults is read by index, so it must be at least as long as
                // permissions.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        grantedPermissions.add(permissions[i]);
                    } else {
                        deniedPermissions.add(permissions[i]);
                    }
                }
                finishWithCallback(grantedPermissions, deniedPermissions);
            }
        } else {
            // An unknown request code is reported as two empty lists.
            finishWithCallback(grantedPermissions, deniedPermissions);
        }
    }
}
