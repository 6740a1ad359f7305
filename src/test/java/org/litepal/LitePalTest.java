/*
 * Stores EqualizerInfo presets through LitePal in Robolectric's database. Checks the ids set on
 * insert, rejection of a repeated unique name, a query by name, an update and a delete by id.
 */
package org.litepal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.database.sqlite.SQLiteConstraintException;

import com.ixvoro.music.surround.booster.model.EqualizerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LitePalTest {
    @Test
    public void storesPresetsAndRefusesARepeatedName() {
        // LitePal must be initialized with a context before the first save.
        LitePal.initialize(RuntimeEnvironment.getApplication());
        EqualizerInfo rock = preset("Rock", 7);
        rock.saveThrows();
        try {
            // A second "Rock" repeats the unique name, so saveThrows must raise
            // SQLiteConstraintException; returning normally reaches the fail call.
            preset("Rock", 3).saveThrows();
            fail("a repeated unique name was stored");
        } catch (SQLiteConstraintException expected) {
        }
        EqualizerInfo jazz = preset("Jazz", 9);
        jazz.saveThrows();

        List<EqualizerInfo> found = LitePal.where("name = ?", "Rock").find(EqualizerInfo.class);
        assertEquals(1, found.size());
        // The id saveThrows set on rock must match the stored row, and the row must keep level 7,
        // not the refused preset's 3.
        assertEquals(rock.getId(), found.get(0).getId());
        assertEquals(7, found.get(0).getSeekBar4());

        ContentValues values = new ContentValues();
        values.put("name", "My rock");
        // update and delete return the number of rows changed, one each here, leaving only the
        // renamed Rock.
        assertEquals(1, LitePal.update(EqualizerInfo.class, values, rock.getId()));
        assertEquals(1, LitePal.delete(EqualizerInfo.class, jazz.getId()));
        List<EqualizerInfo> all = LitePal.findAll(EqualizerInfo.class);
        assertEquals(1, all.size());
        assertEquals("My rock", all.get(0).getName());
    }

    /**
     * Sets only the name and the fourth band level; every other field keeps its default.
     */
    private static EqualizerInfo preset(String name, int level) {
        EqualizerInfo info = new EqualizerInfo();
        info.setName(name);
        info.setSeekBar4(level);
        return info;
    }
}
