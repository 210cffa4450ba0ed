/*
 * Animates a set of web points that are pushed away from a touch and swing back over 1800 ms. The
 * constructor stores a copy of each moved point with its distance from the touch and sets each
 * shape's effect flag. Calling start() turns updates on. Each updatePhyscis tick computes a
 * cosine-driven, fading offset for every moved point, then rebuilds each shape's drawable path
 * with the moved points swapped in. Once the life is used up it stops and clears the shapes'
 * effect flags.
 */
package com.jalbeza.lw.lightning.animations.bgeffects;

import android.graphics.PointF;

import com.jalbeza.lw.lightning.Const;
import com.jalbeza.lw.lightning.animations.game.AnimatedShape;
import com.jalbeza.lw.lightning.animations.utils.GraphicUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AllWebPathEffect implements Const {


    /**
     * Updates do nothing until start() sets this; stopEffect clears it again.
     */
    public boolean effect = false;
    public float elapsedTime = 0;
    public float power = 1;
    public float angle = 1;
    static long MAX_LIFE = 1800;
    /**
     * Keys are the caller's points and are never moved; values hold the displaced copy and its
     * distance from the touch.
     */
    public final Map<PointF, TargetPointF> pointsToMoveMap = new HashMap<PointF, TargetPointF>();
    public Map<AnimatedShape, List<PointF>> animatedShapesMap = new HashMap<AnimatedShape, List<PointF>>();
    public final List<PointF> allPointsNotAffected = new ArrayList<PointF>();
    final PointF touchPoint;
    final float radius;
    final float xDiff;
    final float yDiff;

    /**
     * Scratch list reused for every shape on every tick.
     */
    List<PointF> drawPoints = new ArrayList<PointF>();


    public AllWebPathEffect(final List<PointF> pointsToMove, final Set<PointF> allPoints, final List<AnimatedShape> shapes, final PointF touchPoint, float radius, float xDiff, float yDiff) {
        // Every point in allPoints except the ones being moved; this class builds the list but
        // never reads it.
        allPointsNotAffected.addAll(allPoints);
        allPointsNotAffected.removeAll(pointsToMove);

        this.touchPoint = touchPoint;

        /*
         * Fall back to default displacement when no radius is given
         */
        if ((radius > 0)) {
            // Both offsets are replaced along with the radius when the fallback is taken.
            this.xDiff = xDiff;
            this.yDiff = yDiff;
            this.radius = radius;
        } else {
            this.xDiff = 0.2f;
            this.yDiff = 0.2f;
            this.radius = 10;
        }

        for (AnimatedShape animatedShape : shapes) {
            // Sets the shape's BaseEffect flag, and the shape's default point list is kept to give
            // the vertex order for redrawing.
            animatedShape.startEffect();
            animatedShapesMap.put(animatedShape, animatedShape.defaultPointFs);
        }

        for(PointF pointFMove : pointsToMove) {
            // The target starts as a copy, so the key keeps its original coordinates; the distance
            // is computed once here and is not recomputed as points move.
            pointsToMoveMap.put(pointFMove, new TargetPointF(new PointF(pointFMove.x, pointFMove.y),
                    (float) GraphicUtils.distanse(pointFMove, this.touchPoint)));
        }
    }

    public void updatePhyscis(final long tickTime) {
        if (effect) {
            elapsedTime += tickTime;

            // The angle grows by tickTime/5 degrees per update (tickTime = 50 adds 10), so power =
            // cos(angle) swings between -1 and 1 and the points move back and forth.
            angle += 1.0 * tickTime / 5;
            power = (float) Math.cos(Math.toRadians(angle));
            // Falls linearly from 1 at the start to 0 at MAX_LIFE; at 900 ms it is 0.5.
            float oneFrameLife = (MAX_LIFE - elapsedTime) / MAX_LIFE;



            /*
             * Calculate new points position
             */
            for(PointF pointFMove: pointsToMoveMap.keySet()) {
                TargetPointF targetOld = pointsToMoveMap.get(pointFMove);
                // The offset is measured from the unmoved key, so it does not build up across
                // ticks; with radius 10, xDiff 0.2, distance 4, power 1 and life 0.5 it is 0.6 *
                // 0.2 * 0.5 = 0.06.
                targetOld.target.x = pointFMove.x + (radius - targetOld.distance)/radius * xDiff * power * oneFrameLife;
                targetOld.target.y = pointFMove.y + (radius - targetOld.distance)/radius * yDiff * power * oneFrameLife;
            }

            /*
             * Draw points
             */


            for(AnimatedShape animatedShape : animatedShapesMap.keySet()) {
                // AnimatedShape.redrawCopy reads this list at once to build its path, so clearing
                // it before each shape is enough.
                drawPoints.clear();
                for(PointF pointFShape : animatedShapesMap.get(animatedShape)) {
                    // A shape vertex that matches a moved point is drawn at that point's target;
                    // every other vertex stays where it is.
                    if (pointsToMoveMap.containsKey(pointFShape)) {
                        drawPoints.add(pointsToMoveMap.get(pointFShape).target);
                    } else {
                        drawPoints.add(pointFShape);
                    }
                }
                animatedShape.redrawCopy(drawPoints);
            }

            // Checked after drawing, so the frame that passes MAX_LIFE is still drawn before the
            // effect stops.
            if (elapsedTime > MAX_LIFE) {
                stopEffect();
            }
        }
    }

    private void stopEffect() {
        effect = false;
        for (AnimatedShape animatedShape : animatedShapesMap.keySet()) {
            animatedShape.baseEffect.effect = false;
            // Replacing the value of a key that already exists is not a structural change, so this
            // put is allowed while iterating keySet.
            animatedShapesMap.put(animatedShape, animatedShape.defaultPointFs);
        }
    }

    public void start() {
        effect = true;
    }

    public void stop() {
        stopEffect();
    }

    /**
     * Pairs a point's displaced copy with its fixed distance from the touch point.
     */
    static class TargetPointF {
        public PointF target;
        public float distance;

        TargetPointF(PointF target, float distance) {
            this.target = target;
            this.distance = distance;
        }
    }
}
