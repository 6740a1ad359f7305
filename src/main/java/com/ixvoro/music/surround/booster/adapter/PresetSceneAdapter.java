/*
 * Feeds a list of preset items to a list widget, one row per item with its icon and name. getView
 * inflates a row only when no recycled view is offered. A holder kept in the row's tag saves the
 * child-view lookups for reuse. setDataList swaps the data, while setEnable redraws every row.
 */
package com.ixvoro.music.surround.booster.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoro.music.surround.booster.R;
import com.ixvoro.music.surround.booster.model.PresetItem;
import com.ixvoro.music.surround.booster.util.ToastUtils;
import com.ixvoro.music.surround.booster.util.TypefaceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter showing the preset scenes with their icon and name.
 */

public class PresetSceneAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty, so getCount returns 0 until setDataList is called.
     */
    private List<PresetItem> dataList = new ArrayList<PresetItem>();
    private boolean enable;

    public PresetSceneAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public PresetItem getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id changes when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_preset_scene, null);
            // The holder's constructor stores itself as the view's tag, so the result need not be
            // kept; getTag below reads it back.
            new PresetViewHolder(convertView);
        }

        PresetViewHolder holder = (PresetViewHolder) convertView.getTag();
        if (enable) {
            holder.label.setTextColor(ToastUtils.getColor(R.color.TextTheme));
        } else {
            holder.label.setTextColor(ToastUtils.getColor(R.color.TextTheme));
        }

        // Icon and name are set on every call because a recycled view still shows the previous
        // item.
        holder.icon.setBackgroundResource(getItem(position).getIconRes());
        holder.label.setText(getItem(position).getName());
        TypefaceManager.getInstance().applyTypeface(holder.label);

        return convertView;
    }

    /**
     * Replaces the list without notifying, so a caller must call notifyDataSetChanged for the
     * change to appear.
     */
    public void setDataList(List<PresetItem> dataList) {
        this.dataList = dataList;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        notifyDataSetChanged();
    }

    /**
     * Each item in {@link PresetSceneAdapter}'s holder
     */
    class PresetViewHolder {
        TextView label;
        ImageView icon;

        public PresetViewHolder(View view) {
            icon = view.findViewById(R.id.iconIV);
            label = view.findViewById(R.id.iconTV);
            view.setTag(this);
        }
    }
}
