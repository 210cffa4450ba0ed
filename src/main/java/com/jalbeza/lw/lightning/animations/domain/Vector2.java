package com.jalbeza.lw.lightning.animations.domain;

/**
 * Two-dimensional vector.
 */
public class Vector2 {
	public float x;
	public float y;

	public Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Rotates this vector in place by the given degrees; (1,0) rotated by 90 becomes (0,1).
	 */
	public void rotate(float degrees) {
		double radians = Math.toRadians(degrees);
		float cos = (float) Math.cos(radians);
		float sin = (float) Math.sin(radians);
		float newX = x * cos - y * sin;
		y = x * sin + y * cos;
		x = newX;
	}
}
