/* Replacement for the content-dialog library's LayoutHolder: the layout a ContentDialog shows. */
package com.widget.dialog;

public class LayoutHolder {
    final int layoutId;

    public LayoutHolder(int layoutId) {
        this.layoutId = layoutId;
    }
}
