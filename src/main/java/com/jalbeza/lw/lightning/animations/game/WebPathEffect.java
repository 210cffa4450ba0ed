/*
 * Gives BaseEffect a concrete type whose updatePhyscis does nothing. Only its inherited effect
 * flag ever changes, through AnimatedShape.startEffect and AllWebPathEffect's stop.
 */
package com.jalbeza.lw.lightning.animations.game;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.List;

public class WebPathEffect extends BaseEffect {

    @Override
    public void updatePhyscis(final float elapsedTime,
                              final RectF bounds,
                              final Path wallpath,
                              final Path drawablePath,
                              final Paint paint,
                              final AnimatedShape.PaintParameters pp,
                              final List<PointF> defaultPointFs) {

    }
}
