/*
 * Maps an index to a color resource id: 0 gives white, 1 to 17 give colorArr1 to colorArr17, and
 * any other value, including negatives and numbers above 17, falls back to white.
 */
package app.prefs;

import com.fenrevo.fancyclockwidgets.R;

public class ColorIndexMapper {
    /**
     * Returns a resource id, not a resolved color, so callers must pass it through something like
     * ContextCompat.getColor, as ClockStyleApplier does with the stored clock color. For example,
     * colorForIndex(5) returns R.color.colorArr5, while colorForIndex(18) and colorForIndex(-1)
     * both return R.color.white.
     */
    public int colorForIndex(int index) {
        if (index == 0) {
            return R.color.white;
        }
        if (index == 1) {
            return R.color.colorArr1;
        }
        if (index == 2) {
            return R.color.colorArr2;
        }
        if (index == 3) {
            return R.color.colorArr3;
        }
        if (index == 4) {
            return R.color.colorArr4;
        }
        if (index == 5) {
            return R.color.colorArr5;
        }
        if (index == 6) {
            return R.color.colorArr6;
        }
        if (index == 7) {
            return R.color.colorArr7;
        }
        if (index == 8) {
            return R.color.colorArr8;
        }
        if (index == 9) {
            return R.color.colorArr9;
        }
        if (index == 10) {
            return R.color.colorArr10;
        }
        if (index == 11) {
            return R.color.colorArr11;
        }
        if (index == 12) {
            return R.color.colorArr12;
        }
        if (index == 13) {
            return R.color.colorArr13;
        }
        if (index == 14) {
            return R.color.colorArr14;
        }
        if (index == 15) {
            return R.color.colorArr15;
        }
        if (index == 16) {
            return R.color.colorArr16;
        }
        if (index == 17) {
            return R.color.colorArr17;
        }
        return R.color.white;
    }
}
