/*
 * Pairs a color with a percentage threshold; compareTo orders by ascending threshold, so a sorted
 * list puts the lowest level first.
 */
package app.ads.battery;

public
class BatteryLevel implements Comparable {
	public int threshold;
	public int color;

	public BatteryLevel(int color, int threshold) {
		this.color = color;
		this.threshold = threshold;
	}

	@Override
	public String toString() {
		return color + ":" + threshold;
	}

	@Override
	public int compareTo(Object rhsO) {
		BatteryLevel rhs = (BatteryLevel) rhsO;
		return threshold - rhs.threshold;
	}
}
