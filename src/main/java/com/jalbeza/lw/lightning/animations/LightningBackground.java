/*
 * Draws short-lived lightning. A touch spawns bolts from the touch point to random screen-edge
 * points, plus jagged side branches when glow is off, and an optional frame of bolts along the
 * four screen edges is kept topped up each tick. Every tick advances all bolts by tickTime, then
 * drops those whose lifeTime exceeds a base limit plus a fresh random 0 to 49. draw paints the
 * frame bolts first and the touch bolts over them. updatePrefs must run after preferences change
 * for the frame flag, background colour and screen rectangle to take effect.
 */
package com.jalbeza.lw.lightning.animations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.jalbeza.lw.lightning.animations.domain.Vector2;
import com.jalbeza.lw.lightning.animations.game.FrameLightningBolt;
import com.jalbeza.lw.lightning.animations.game.LightningBolt;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LightningBackground extends BaseBackground {

    /**
     * Base removal limits; tick adds a random 0 to 49 to them at every check.
     */
    final Long BOLT_LIFE_TIME = 100L;
    final Long BOLT_FRAME_LIFE_TIME = 200L;
    /**
     * Used as the deviation bound: each jagged point moves by up to one less than this value on
     * each axis.
     */
    final int JAGGED_POINTS = 50;
    final int JAGGED_POINTS_BRANCH = 20;

    List<LightningBolt> bolts = new ArrayList<LightningBolt>();
    List<LightningBolt> boltsFrame = new ArrayList<LightningBolt>();
    /**
     * Starts true, so frame bolts appear until updatePrefs copies the preference, whose default is
     * false.
     */
    private boolean frame = true;

    public LightningBackground(Context context, int screenWidth, int screenHeight) {
        super(context, screenWidth, screenHeight);
        bolts.clear();
    }

    @Override
    public void init() {
    }

    private void addFrame() {
        // Four edge bolts are added whenever fewer than eight remain, so the list can reach
        // eleven, for example 7 becoming 11.
        if (boltsFrame.size() < 8) {
            boltsFrame.add(createFrameBolt(0, 0, screen.width(), 0));
            boltsFrame.add(createFrameBolt(0, 0, 0, screen.height()));
            boltsFrame.add(createFrameBolt(screen.width(), screen.height(), screen.width(), 0));
            boltsFrame.add(createFrameBolt(screen.width(), screen.height(), 0, screen.height()));
        }
    }

    private LightningBolt createBolt(float x, float y) {
        List<PointF> points = new ArrayList<>();
        PointF start = new PointF(x, y);
        PointF end = getEndPointOnScreenEdge(start);
        points.add(start);
        // 7 to 16 jitter points follow the exact start; they run from start toward end but stop
        // one step short, so the edge point itself is not stored.
        points.addAll(getJaggedPoints(points.get(0), end, random.nextInt(10) + 7, JAGGED_POINTS));
        return new LightningBolt(points, Tools.createPaintFromPrefs(baseBackgroundPrefs), Tools.createPaintBlurFromPrefs(baseBackgroundPrefs), screenWidth, screenHeight, baseBackgroundPrefs);
    }

    private LightningBolt createBranchBolt(float startx, float starty, float endx, float endy, LightningBolt parentBolt) {
        List<PointF> points = new ArrayList<>();
        PointF start = new PointF(startx, starty);
        points.add(start);
        Vector2 direction = new Vector2(endx - startx, endy - starty);
        // The sign applies only to the 20, so the turn is either -20 to -11 or 20 to 29, for
        // example -20 + 7 = -13, in the units Vector2.rotate uses.
        direction.rotate((random.nextInt(2)==0?-1:1) * 20 + random.nextInt(10));
        float x = startx + direction.x;
        float y = starty + direction.y;
        PointF end = new PointF(x, y);
        PointF end2 = new PointF(x, y);
        points.addAll(getJaggedPoints(points.get(0), end, 3, JAGGED_POINTS_BRANCH));
        // Appended after the jagged points so the branch ends exactly at the rotated tip, which
        // the jagged points stop short of.
        points.add(end2);
        // Sharing the parent's paints makes each branch look like the bolt it grew from.
        return new LightningBolt(points, parentBolt.paint, parentBolt.paintBlur, screenWidth, screenHeight, baseBackgroundPrefs);
    }

    private FrameLightningBolt createFrameBolt(int startx, int starty, int endx, int endy) {
        List<PointF> points = new ArrayList<>();
        PointF start = new PointF(startx, starty);
        PointF end = new PointF(endx, endy);
        // Frame bolts run from end back to start and include both exact corners, unlike touch
        // bolts, with 5 to 14 jittered points between.
        points.add(end);
        points.addAll(getJaggedFramePoints(points.get(0), start, random.nextInt(10) + 5, JAGGED_POINTS));
        points.add(start);

        return new FrameLightningBolt(points, Tools.createPaintFromPrefs(baseBackgroundPrefs), Tools.createPaintBlurFromPrefs(baseBackgroundPrefs), screenWidth, screenHeight, baseBackgroundPrefs);
    }


    /**
     * Same interpolation as getJaggedPoints; devation must be positive or Random.nextInt throws.
     */
    private Collection<? extends PointF> getJaggedFramePoints(PointF start, PointF end, int subPoints, int devation) {
        Vector2 direction = new Vector2(end.x - start.x, end.y - start.y);
        List<PointF> ret = new ArrayList<PointF>();
        for (int i = 0; i < subPoints; i++) {
            float x = start.x + direction.x / subPoints * i + random.nextInt(devation) * (random.nextInt(2)==0?-1:1);
            float y = start.y + direction.y / subPoints * i + random.nextInt(devation) * (random.nextInt(2)==0?-1:1);

            ret.add(new PointF(x, y));
        }
        return ret;
    }


    private Collection<? extends PointF> getJaggedPoints(PointF start, PointF end, int subPoints, int devation) {
        Vector2 direction = new Vector2(end.x - start.x, end.y - start.y);
        List<PointF> ret = new ArrayList<PointF>();
        for (int i = 0; i < subPoints; i++) {
            // Example: start (0,0), end (100,0) and 4 sub-points give base x values 0, 25, 50 and
            // 75, each shifted by a random amount of either sign.
            float x = start.x + direction.x / subPoints * i + random.nextInt(devation) * (random.nextInt(2)==0?-1:1);
            float y = start.y + direction.y / subPoints * i + random.nextInt(devation) * (random.nextInt(2)==0?-1:1);

            ret.add(new PointF(x, y));
        }
        return ret;
    }


    private PointF getEndPointOnScreenEdge(PointF start) {
        // Random.nextInt needs a positive bound, so a zero-width or zero-height screen throws
        // here.
        int x = random.nextInt(screenWidth);
        int y = random.nextInt(screenHeight);

        // Snap the random point to the nearest screen edge
        if (random.nextInt(2)==0) {
            if (x < screenWidth / 2) {
                x = 0;
            } else {
                x = screenWidth;
            }
        } else {
            if (y < screenHeight / 2) {
                y = 0;
            } else {
                y = screenHeight;
            }

        }

        return new PointF(x, y);
    }

    @Override
    public void draw(Canvas g) {
        if (g == null) return;
        // CLEAR mode wipes the previous frame's pixels; drawing transparent with the default blend
        // would leave them visible.
        if (bgColor == Color.TRANSPARENT) {
            g.drawColor(bgColor, PorterDuff.Mode.CLEAR);
        } else {
            g.drawColor(bgColor);
        }

        for (LightningBolt bolt : boltsFrame) {
            bolt.draw(g);
        }

        for (LightningBolt bolt : bolts) {
            bolt.draw(g);
        }
    }

    @Override
    public void tick() {
        // Runs first so tickTime is current before the bolts are advanced.
        super.tick();

        if (frame) {
            // Refilled before the update loop, so new frame bolts are advanced by this tick's
            // time.
            addFrame();
        }

        for (LightningBolt bolt : bolts) {
            bolt.updatePhyscis(tickTime);
        }

        for (LightningBolt bolt : boltsFrame) {
            bolt.updatePhyscis(tickTime);
        }

        // Removes in place; the random margin is drawn again for every bolt on every tick, so
        // expiry times vary.
        Iterables.removeIf(bolts, new Predicate<LightningBolt>() {
            @Override
            public boolean apply(LightningBolt bolt) {
                return bolt.lifeTime > BOLT_LIFE_TIME + random.nextInt(50);
            }
        });


        Iterables.removeIf(boltsFrame, new Predicate<LightningBolt>() {
            @Override
            public boolean apply(LightningBolt bolt) {
                return bolt.lifeTime > BOLT_FRAME_LIFE_TIME + random.nextInt(50);

            }


        });
    }

    @Override
    public void touch(MotionEvent event, MotionEvent seccondEvent) {
    }

    @Override
    public void touch(MotionEvent event) {
        // Stays 2 for any branches value not matched below.
        int count = 2;
        switch (baseBackgroundPrefs.getBranches()) {
            case "low":
                count = 2;
                break;
            case "medium":
                count = 4;
                break;
            case "many":
                count = 6;
                break;
        }
        for (int boltNr = 0; boltNr < count; boltNr++) {
            // Branch bolts count toward this cap, so one bolt with its branches can fill it; with
            // "low" and glow off, new bolts are added only while the list holds at most 4.
            if (bolts.size() <= ((baseBackgroundPrefs.isGlow()) ? 1 : 2) * count) {
                LightningBolt bolt = createBolt(event.getX(), event.getY());
                bolts.add(bolt);
                if (!baseBackgroundPrefs.isGlow()) {
                    int i = 0;
                    int j = 0;
                    boolean max = false;
                    // The point at step i sits at index i-1; from i = 6 a branch aims 2 or 3
                    // points further along. After the third branch j reaches 3 and the loop stops.
                    // Bolts with 8 points break at i = 5 and get no branch.
                    for (PointF point : bolt.defaultPointFs) {
                        i++;
                        if (i > 5) {
                            PointF point2 = bolt.defaultPointFs.get(random.nextInt(2) + i + 1);
                            if (point != point2) {
                                bolts.add(createBranchBolt(point.x, point.y, point2.x, point2.y, bolt));
                                j++;
                            }
                        }
                        if (j > 2) {
                            max = true;
                        }

                        if (i > bolt.defaultPointFs.size() - 4 || max) {
                            break;
                        }
                    }
                }
            }
        }
        // Sound and vibration play even when the cap allowed no new bolts.
        super.touch(event);
    }

    @Override
    public void updatePrefs() {
        // Rebuilt from the current size fields because the size setters do not update it.
        this.screen = new Rect(0, 0, screenWidth, screenHeight);
        this.frame = baseBackgroundPrefs.isFrame();
        bgColor = Color.parseColor(baseBackgroundPrefs.getBackgroundColor());
        // Opaque black is switched to transparent so draw clears the canvas instead of filling it.
        if (bgColor == Color.BLACK) {
            bgColor = Color.TRANSPARENT;
        }
    }
}
