/*
 * Draws a bolt as a fixed, open polyline from its points. Unlike LightningBolt's six-argument
 * constructor, it leaves the given paints' shaders untouched. It never reports a collision, and
 * redrawCopy ignores new points, so the shape never changes after construction.
 */
package com.jalbeza.lw.lightning.animations.game;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Region;

import com.jalbeza.lw.lightning.animations.BaseBackgroundPrefs;

import java.util.List;

/**
 * These fields and glow are declared again here, hiding the ones inherited from LightningBolt and
 * AnimatedObject; every method below reads this class's own copies.
 */
public class FrameLightningBolt extends LightningBolt {


    public Path drawablePath = null;
    public Paint paint;
    public Paint paintBlur;
    public List<PointF> defaultPointFs;

    private boolean glow = true;

    public FrameLightningBolt(final List<PointF> pointFs,
                              final Paint paint, final Paint paintBlur,
                              final int width, final int height,
                              final BaseBackgroundPrefs prefs) {
        // The no-argument parent constructor sets none of the inherited fields.
        super();

        //screen bounds
        screen = new Region(0, 0, width, height);

        //paint
        this.paint = paint;
        this.paintBlur = paintBlur;

        //set glow status
        glow = prefs.isGlow();

        //points
        defaultPointFs = pointFs;

        //path
        drawablePath = new Path();
        drawablePath.reset();
        // Needs at least one point; there is no closing line back to the first point, so the path
        // stays open.
        drawablePath.moveTo(pointFs.get(0).x, pointFs.get(0).y);
        for (PointF pf : pointFs) {
            drawablePath.lineTo(pf.x, pf.y);
        }
    }


    @Override
    public boolean checkCollision(final Rect r) {
        // Always false, so this bolt never collides with any rectangle.
        return false;
    }

    @Override
    public boolean collision(final Rect r) {
        return false;
    }

    public void draw(Canvas canvas) {
        if (glow) {
            canvas.drawPath(drawablePath, paintBlur);
        }
        canvas.drawPath(drawablePath, paint);
    }

    public Paint getPaint() {
        return paint;
    }

    public Paint getPaintBlur() {
        return paintBlur;
    }


    public void updatePhyscis(final long tickTime) {
        // Only the age advances; the path is not touched.
        lifeTime += tickTime;
    }

    @Override
    public void redrawCopy(List<PointF> points) {

    }

}
