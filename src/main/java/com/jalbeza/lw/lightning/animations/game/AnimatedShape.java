/*
 * Draws a closed polygon outline from a list of points and tests it against rectangles for
 * collision. The constructor builds wallpath once from the default points. Each updatePhyscis tick
 * copies wallpath into drawablePath, while redrawCopy rebuilds drawablePath from another list of
 * points. The result lasts until the next tick copies wallpath in again. draw strokes
 * drawablePath, with the blur paint underneath when glow is on.
 */
package com.jalbeza.lw.lightning.animations.game;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.jalbeza.lw.lightning.animations.BaseBackgroundPrefs;

import java.util.List;

/**
 * The glow flag is read from prefs at construction.
 */
public class AnimatedShape extends AnimatedObject {
    public Path wallpath = null;
    public Path drawablePath = null;
    public Region pathRegion;

    RectF bounds = new RectF();

    public Paint paint;
    public Paint paintBlur;

    public PaintParameters paintParameters;
    public BaseEffect baseEffect;

    public List<PointF> defaultPointFs;

    public AnimatedShape(final List<PointF> pointFs, final Paint paint, final Paint paintBlur, final int width, final int height, final BaseEffect baseEffect, BaseBackgroundPrefs prefs) {
        screen = new Region(0,0, width, height);

        this.baseEffect = baseEffect;
        this.paint = paint;
        this.paintBlur = paintBlur;


        pathRegion = new Region();
        defaultPointFs = pointFs;
        redrawPath(defaultPointFs);

        drawablePath = new Path();
        glow = prefs.isGlow();
    }

    private void redrawPath(List<PointF> pointFs) {
        wallpath = new Path();
        wallpath.reset();
        // Needs at least one point, because get(0) throws on an empty list.
        wallpath.moveTo(pointFs.get(0).x, pointFs.get(0).y);
        for (PointF pf : pointFs) {
            // The first point is also visited in the loop, which adds a zero-length segment before
            // the real edges.
            wallpath.lineTo(pf.x, pf.y);
        }
        // Returns to the first point so the outline is closed.
        wallpath.lineTo(pointFs.get(0).x, pointFs.get(0).y);
        // Fills bounds with the exact extent of the outline.
        wallpath.computeBounds(bounds, true);
    }

    public boolean checkCollision(final Rect r) {
        // Region.op overwrites pathRegion with the intersection, so the region is rebuilt from
        // wallpath, clipped to the screen, on every call; op returns true when the intersection is
        // not empty.
        pathRegion.setPath(wallpath, screen);
        if (pathRegion.op(r, Region.Op.INTERSECT)) {
            return true;
        }
        return false;
    }

    public boolean collision(final Rect r) {
        pathRegion.setPath(wallpath, screen);
        return pathRegion.op(r, Region.Op.INTERSECT);
    }

    public void draw(Canvas canvas) {
        if (glow) {
            // The blur stroke is drawn first so the sharp stroke sits on top of it.
            canvas.drawPath(drawablePath, paintBlur);
        }
        canvas.drawPath(drawablePath, paint);
    }



    public void startEffect() {
        baseEffect.effect = true;
    }

    public void updatePhyscis(final long tickTime) {
        lifeTime += tickTime;
        // This discards any shape that redrawCopy drew during the previous tick.
        drawablePath.set(wallpath);
    }

    @Override
    public void redrawCopy(List<PointF> points) {
        // Same closed-outline pattern as redrawPath, but written into drawablePath, leaving
        // wallpath and the collision tests unchanged.
        drawablePath.reset();
        drawablePath.moveTo(points.get(0).x, points.get(0).y);
        for (PointF pf : points) {
            drawablePath.lineTo(pf.x, pf.y);
        }
        drawablePath.lineTo(points.get(0).x, points.get(0).y);
    }

    public static class PaintParameters {
        public PointF pointF1;
        public PointF pointF2;
        public int startColor;
        public int endColor;

        public PaintParameters(PointF pointF1, PointF pointF2, int startColor, int endColor) {
            this.pointF1 = pointF1;
            this.pointF2 = pointF2;
            this.startColor = startColor;
            this.endColor = endColor;
        }
    }

}
