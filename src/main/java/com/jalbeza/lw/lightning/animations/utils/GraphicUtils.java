/*
 * Returns the straight-line (Euclidean) distance between two points.
 */
package com.jalbeza.lw.lightning.animations.utils;

import android.graphics.PointF;

public class GraphicUtils {
	public static double distanse(PointF p1, PointF p2) {
		return Math.sqrt(Math.pow(p1.x - p2.x, 2) + Math.pow(p1.y - p2.y, 2));
	}

}
