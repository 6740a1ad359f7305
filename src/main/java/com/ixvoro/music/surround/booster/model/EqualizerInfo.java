/*
 * A LitePal-backed equalizer preset made of a name and five integer levels, one per seekBar field,
 * exposed through plain getters and setters. Extending LitePalSupport provides the save and query
 * calls that map these fields to a table.
 */
package com.ixvoro.music.surround.booster.model;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class EqualizerInfo extends LitePalSupport {
    private int id;
    /**
     * Because the column is unique, the database rejects a second preset stored under the same
     * name.
     */
    @Column(unique = true)
    private String name;
    /**
     * Levels are stored exactly as given; no range is enforced here.
     */
    private int seekBar0, seekBar1, seekBar2, seekBar3, seekBar4;
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSeekBar0() {
        return seekBar0;
    }

    public int getSeekBar1() {
        return seekBar1;
    }

    public int getSeekBar2() {
        return seekBar2;
    }

    public int getSeekBar3() {
        return seekBar3;
    }

    public int getSeekBar4() {
        return seekBar4;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeekBar0(int seekBar0) {
        this.seekBar0 = seekBar0;
    }

    public void setSeekBar1(int seekBar1) {
        this.seekBar1 = seekBar1;
    }

    public void setSeekBar2(int seekBar2) {
        this.seekBar2 = seekBar2;
    }

    public void setSeekBar3(int seekBar3) {
        this.seekBar3 = seekBar3;
    }

    public void setSeekBar4(int seekBar4) {
        this.seekBar4 = seekBar4;
    }

    @Override
    public String toString() {
        // Debug text that lists every field, with the name in single quotes.
        return "EqualizerInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", seekBar0=" + seekBar0 +
                ", seekBar1=" + seekBar1 +
                ", seekBar2=" + seekBar2 +
                ", seekBar3=" + seekBar3 +
                ", seekBar4=" + seekBar4 +
                '}';
    }
}
