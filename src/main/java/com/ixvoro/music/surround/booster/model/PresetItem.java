package com.ixvoro.music.surround.booster.model;

/**
 * A preset scene of the preset list: its name and its icons for the enabled and disabled states.
 * Items are found by name.
 */
public class PresetItem {
    private String name;
    private int iconRes;
    private int iconDisableRes;

    public PresetItem(String name) {
        this.name = name;
    }

    public PresetItem(String name, int iconRes, int iconDisableRes) {
        this.name = name;
        this.iconRes = iconRes;
        this.iconDisableRes = iconDisableRes;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getIconDisableRes() {
        return iconDisableRes;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PresetItem && (name == null ? ((PresetItem) o).name == null : name.equals(((PresetItem) o).name));
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
