/*
 * Replacement for the content-dialog library's ContentDialog, on android.app.Dialog:
 * newDialog(context).setContentHolder(holder).setGravity(g).setContentBackgroundResource(r).create() builds a
 * dialog without a title showing the holder's layout; getHolderView returns that layout's view.
 */
package com.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

public class ContentDialog extends Dialog {
    private final View holderView;

    private ContentDialog(Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        holderView = LayoutInflater.from(builder.context).inflate(builder.holder.layoutId, null);
        setContentView(holderView);
        getWindow().setGravity(builder.gravity);
        if (builder.background != 0) {
            getWindow().setBackgroundDrawableResource(builder.background);
        }
    }

    public static Builder newDialog(Context context) {
        return new Builder(context);
    }

    public View getHolderView() {
        return holderView;
    }

    public static class Builder {
        private final Context context;
        private LayoutHolder holder;
        private int gravity = Gravity.CENTER;
        private int background;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setContentHolder(LayoutHolder holder) {
            this.holder = holder;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setContentBackgroundResource(int resId) {
            this.background = resId;
            return this;
        }

        public ContentDialog create() {
            return new ContentDialog(this);
        }
    }
}
