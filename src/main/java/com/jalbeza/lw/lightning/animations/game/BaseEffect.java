/*
 * Abstract per-shape effect carrying an effect flag that starts true. AnimatedShape.startEffect
 * sets the flag and AllWebPathEffect clears it when it stops. Subclasses implement updatePhyscis,
 * which receives elapsed time, bounds, both paths, the paint, paint parameters and the default
 * points.
 */
package com.jalbeza.lw.lightning.animations.game;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.List;

public abstract class BaseEffect {
    public boolean effect = true;

    public abstract void updatePhyscis(final float elapsedTime,
                                       final RectF bounds,
                                       final Path wallpath,
                                       final Path drawablePath,
                                       final Paint paint,
                                       final AnimatedShape.PaintParameters pp,
                                       final List<PointF> defaultPointFs);

}
