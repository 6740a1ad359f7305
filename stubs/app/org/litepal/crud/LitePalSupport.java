/* Replacement for LitePal's LitePalSupport, the base of stored models. */
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {
    /**
     * Inserts this model as a new row and sets its id; throws (SQLiteConstraintException) when a unique column
     * repeats.
     */
    public void saveThrows() {
        LitePal.insert(this);
    }
}
