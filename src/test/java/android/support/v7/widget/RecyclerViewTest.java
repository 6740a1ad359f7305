/*
 * Checks a RecyclerView that has a vertical LinearLayoutManager, a divider decoration and an
 * adapter over a mutable list of names. Once the adapter is set, the rows show in order. Each
 * row's click and long click reach the listeners set when its holder was made. A change announced
 * with notifyDataSetChanged adds a row.
 */
package android.support.v7.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecyclerViewTest {
    @Test
    public void showsTheAdaptersItemsAndPassesTheirClicks() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> items = new ArrayList<>(Arrays.asList("Rock", "Jazz"));
        final List<String> clicks = new ArrayList<>();
        RecyclerView list = new RecyclerView(context, null);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
                };
                // The listeners call holder.d() when clicked, not when bound. The holder is final
                // so that the lambdas can capture it.
                view.setOnClickListener(v -> clicks.add("click " + holder.d()));
                view.setOnLongClickListener(v -> clicks.add("long " + holder.d()));
                return holder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(items.get(position));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        list.setAdapter(adapter);
        // The test expects the list's first child to be a ViewGroup that holds the row views in
        // adapter order.
        ViewGroup shown = (ViewGroup) list.getChildAt(0);
        assertEquals("Jazz", ((TextView) shown.getChildAt(1)).getText().toString());
        shown.getChildAt(1).performClick();
        shown.getChildAt(0).performLongClick();
        assertEquals(Arrays.asList("click 1", "long 0"), clicks);

        items.add("Pop");
        // After items grew to three, this call is expected to leave three row views in that
        // container.
        adapter.notifyDataSetChanged();
        assertEquals(3, shown.getChildCount());
    }
}
