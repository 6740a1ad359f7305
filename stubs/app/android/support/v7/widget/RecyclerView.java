/*
 * Replacement for the Android support library's RecyclerView: a scrolling vertical list that creates and binds a
 * view holder for each of its adapter's items (no recycling) and rebuilds them on notifyDataSetChanged.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecyclerView extends ScrollView {
    private final LinearLayout items;
    private Adapter<?> adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        addView(items, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The layout manager is ignored here, so items are always stacked vertically, unlike
     * RecyclerView, which lays them out through it.
     */
    public void setLayoutManager(LinearLayoutManager layout) {
    }

    public void addItemDecoration(DividerItemDecoration decoration) {
        items.setDividerDrawable(decoration.divider);
        items.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
    }

    public void setAdapter(Adapter<?> adapter) {
        if (this.adapter != null && this.adapter.view == this) {
            this.adapter.view = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.view = this;
        }
        populate();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void populate() {
        items.removeAllViews();
        Adapter a = adapter;
        for (int i = 0; a != null && i < a.getItemCount(); i++) {
            // Every item gets a new holder with view type 0, unlike RecyclerView, which asks
            // getItemViewType and reuses holders.
            ViewHolder holder = a.onCreateViewHolder(items, 0);
            holder.position = i;
            a.onBindViewHolder(holder, i);
            items.addView(holder.itemView);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView view;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (view != null) {
                view.populate();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        private int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The adapter position of the item this holder shows (getAdapterPosition under its obfuscated name). */
        public final int d() {
            return position;
        }
    }
}
