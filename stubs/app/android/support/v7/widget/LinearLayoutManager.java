/*
 * Replacement for the Android support library's LinearLayoutManager: RecyclerView lays its items out in a vertical
 * list.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
    }
}
