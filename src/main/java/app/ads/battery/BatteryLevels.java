/*
 * Holds a battery color table and a fallback color. The constructor sorts a copy of the given list
 * by ascending threshold, so the caller's list keeps its order. defaultLevels() gives red at 10,
 * yellow at 25 and blue at 100, with green as the default.
 */
package app.ads.battery;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;

public
class BatteryLevels {
	public static final int BLUE = Color.parseColor("#03A9F4");
	public static final int RED = Color.parseColor("#F44336");
	public static final int YELLOW = Color.parseColor("#FFFF00");
	public static final int GREEN = Color.parseColor("#48EE48");

	public ArrayList<BatteryLevel> levels;
	public int defaultColor;

	public BatteryLevels(ArrayList<BatteryLevel> levels, int defaultColor) {
		this.levels = (ArrayList<BatteryLevel>) levels.clone();
		Collections.sort(this.levels);

		this.defaultColor = defaultColor;
	}

	public static BatteryLevels defaultLevels() {
		ArrayList<BatteryLevel> levels = new ArrayList<>();
		levels.add(new BatteryLevel(BLUE, 100));
		levels.add(new BatteryLevel(YELLOW, 25));
		levels.add(new BatteryLevel(RED, 10));
		return new BatteryLevels(levels, GREEN);
	}
}
