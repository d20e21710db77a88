/*
 * Plain mutable pair of integer coordinates, used by MathUtil.rotate.
 */
package europa;

/**
 * 
 * Two-dimensional integer vector
 * 
 */
public class Vector2 {
	int x, y;

	public Vector2(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
