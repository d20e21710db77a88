/*
 * Integer helpers: a widening square, a Newton square root and a fixed 45-degree rotation scaled
 * by 71/100.
 */
package europa;

/**
 * 
 * Math utilities
 * 
 */
public class MathUtil {
	public static long square(int x) {
		return (long) x * (long) x;
	}

	public static int sqrt(long num) {
		long n1;
		int counter = 0;
		if (num < 0)
			num = -num; // absolutní hodnota čísla
		n1 = num;
		long x = 100, lastx = 4;

		boolean diff = (Math.abs(x - lastx) > 0);

		// Newton steps start from 100; 144 goes 50, 26, 15, 12, 12 and stops, the cap ends
		// oscillating inputs, and x 0 guards the division.
		while (diff & (counter++ < 100) & (x != 0)) {
			lastx = x;
            x = (lastx + n1 / lastx) / 2;
			diff = (Math.abs(x - lastx) > 0);
		}
		return (int) x;
	}

	// rotation by 45 degrees in hundredths (71 ~ 100 * cos 45)
	public static Vector2 rotate(Vector2 v, int angle) {
		Vector2 rot = new Vector2(71, angle * 71);
		return new Vector2((v.x * rot.x - v.y * rot.y) / 100,
				(v.x * rot.y + v.y * rot.x) / 100);
	}
}
