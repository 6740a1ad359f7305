/*
 * Replacement for the support library's ContextCompat under its short obfuscated name (a, here a_2): b is
 * checkSelfPermission.
 */
package android.support.v4.content;

import android.content.Context;

public class a_2 {
    public static int b(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
