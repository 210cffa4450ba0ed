/*
 * Draws a lightning bolt as an open polyline from its points, with a gradient that fades along the
 * bolt. The six-argument constructor builds the path and sets a LinearGradient shader on both
 * given paints, running from the first point to the last. Each gradient goes from the configured
 * color to the same color passed through Tools.adjustAlpha with 0.1. Collision checks always
 * return false, updatePhyscis only adds to lifeTime, and redrawCopy does nothing.
 */
package com.jalbeza.lw.lightning.animations.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Shader;

import com.jalbeza.lw.lightning.animations.BaseBackgroundPrefs;
import com.jalbeza.lw.lightning.animations.Tools;

import java.util.List;

public class LightningBolt extends AnimatedObject {
	/* View */

    public Path drawablePath = null;
    public Paint paint;
    public Paint paintBlur;
    public PointF startPoint;
    public List<PointF> defaultPointFs;

    /**
     * Leaves every field null; FrameLightningBolt calls this and then sets its own fields.
     */
    public LightningBolt() {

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

    public boolean checkCollision(final Rect r) {
        // Always false, so a bolt never collides with any rectangle.
        return false;
    }

    public boolean collision(final Rect r) {
        return false;
    }

    public void updatePhyscis(final long tickTime) {
        lifeTime += tickTime;
    }

    public LightningBolt(final List<PointF> pointFs, final Paint paint, final Paint paintBlur, final int width, final int height, final BaseBackgroundPrefs prefs) {
        //screen bounds
        screen = new Region(0, 0, width, height);
        // The first point is both the gradient start and the start of the path; an empty list
        // throws here.
        startPoint = pointFs.get(0);

        //paint
        this.paint = paint;
        this.paintBlur = paintBlur;

        //set glow status
        glow = prefs.isGlow();

        //points
        defaultPointFs = pointFs;
        // Ends up holding the last point after the loop; for a single point the gradient starts
        // and ends at the same place.
        PointF lastPointF = pointFs.get(0);

        //path
        drawablePath = new Path();
        drawablePath.reset();
        drawablePath.moveTo(pointFs.get(0).x, pointFs.get(0).y);
        for (PointF pf : pointFs){
            //draw lines
            drawablePath.lineTo(pf.x, pf.y);
            lastPointF = pf;
        }
        // Color.parseColor throws IllegalArgumentException if the preference string is not a color
        // it can parse.
        int color = Color.parseColor(prefs.getStrokeColor());
        int colorBlur = Color.parseColor(prefs.getStrokeBlurColor());
        // setShader changes the Paint objects passed in, so any other user of the same paints gets
        // this gradient as well.
        this.paint.setShader(new LinearGradient(startPoint.x, startPoint.y, lastPointF.x, lastPointF.y, color,
                Tools.adjustAlpha(color, 0.1f), Shader.TileMode.CLAMP));
        this.paintBlur.setShader(new LinearGradient(startPoint.x, startPoint.y, lastPointF.x, lastPointF.y, colorBlur,
                Tools.adjustAlpha(colorBlur, 0.1f), Shader.TileMode.CLAMP));
    }


    @Override
    public void redrawCopy(List<PointF> points) {

    }

}
