/*
 * Plain mutable pair of width and height floats.
 */
package app.ads.battery;

public
class Size2D {
	public float width, height;

	public Size2D(float width, float height) {
		this.width = width;
		this.height = height;
	}
}
