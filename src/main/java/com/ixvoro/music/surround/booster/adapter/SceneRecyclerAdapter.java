/*
 * Binds a list of preset items into RecyclerView rows showing an icon and a name, and reports taps
 * and long presses to listeners set from outside. RecyclerView's create and bind callbacks
 * delegate to inflateViewHolder and bindItem. Each holder wires its handlers once, on the row's
 * ll_item container. Those handlers share the adapter's clickEnabled flag, selectedPosition and
 * listeners. A tap records the position, notifies the click listener and rebinds every row.
 */
package com.ixvoro.music.surround.booster.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.music.surround.booster.R;
import com.ixvoro.music.surround.booster.model.PresetItem;
import com.ixvoro.music.surround.booster.util.ToastUtils;
import com.ixvoro.music.surround.booster.util.TypefaceManager;

import java.util.List;

/**
 * RecyclerView adapter showing the preset scenes with their icon and name.
 */

public class SceneRecyclerAdapter extends RecyclerView.Adapter {
    private List<PresetItem> dataList;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    /**
     * Gates both handlers; while false, taps are ignored and long presses are still consumed.
     */
    private boolean clickEnabled = true;

    /**
     * Holds the position of the last tapped or long-pressed row.
     */
    private int selectedPosition;

    public SceneRecyclerAdapter(List<PresetItem> list) {
        this.dataList = list;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before its data exists.
        if (dataList == null) {
            return 0;
        }
        return dataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder is created by inflateViewHolder.
        bindItem((SceneViewHolder) holder, position);
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Reads the item from the current list on each bind, so a recycled row takes the new item's
     * icon and name.
     */
    public void bindItem(SceneViewHolder holder, int position) {
        holder.label.setTextColor(ToastUtils.getColor(R.color.TextTheme));
        holder.icon.setBackgroundResource(dataList.get(position).getIconRes());
        holder.label.setText(dataList.get(position).getName());
        TypefaceManager.getInstance().applyTypeface(holder.label);
    }

    /**
     * Only swaps the reference; no row is redrawn until a notify call.
     */
    public void setDataList(List<PresetItem> list) {
        this.dataList = list;
    }

    public SceneViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching it to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preset_scene, parent, false);
        return new SceneViewHolder(view);
    }

    /**
     * Each item in {@link SceneRecyclerAdapter}'s holder
     */
    public class SceneViewHolder extends RecyclerView.ViewHolder {
        private TextView label;
        private ImageView icon;
        private LinearLayout container;

        public SceneViewHolder(View view) {
            super(view);

            label = view.findViewById(R.id.iconTV);
            icon = view.findViewById(R.id.iconIV);
            container = view.findViewById(R.id.ll_item);
            // Installed once per holder rather than on every bind; the position is fetched inside
            // the handler when the click happens, not captured here.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickEnabled) {
                        int position = d();
                        selectedPosition = position;
                        // The click listener is optional; with none set, a tap still updates
                        // selectedPosition and redraws.
                        if (clickListener != null) {
                            clickListener.onItemClick(v, position);
                        }
                        // Rebinds all rows, not only the tapped one.
                        notifyDataSetChanged();
                    }
                }
            });
            container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (clickEnabled) {
                        int position = d();
                        selectedPosition = position;
                        // The long-click listener is called without a null check, so
                        // setLongClickListener must be called before rows can be long-pressed.
                        longClickListener.onItemLongClick(v, position);
                    }
                    // Returning true consumes the long press, so no tap follows it.
                    return true;
                }
            });
        }
    }

    /**
     * Callback invoked when an item of this adapter has been clicked.
     */
    public interface OnItemClickListener {

        /**
         * Callback method to be invoked when an item of this adapter has
         * been clicked.
         *
         * @param view
         *            The item view that was clicked
         * @param index
         *            the index of the view that was clicked.
         */
        void onItemClick(View view, int index);

    }

    /**
     * Callback for a long press on a row, given the pressed view and its position.
     */
    public interface OnItemLongClickListener {

        void onItemLongClick(View view, int index);
    }
}
