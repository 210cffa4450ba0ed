/*
 * Runs a background of polygon outlines with short-lived lightning bolts drawn over them. add()
 * registers each shape and indexes it under every vertex in pointsToShapes. A drag builds an
 * AllWebPathEffect from the vertices near the press point. Each tick() advances shapes, that
 * effect and all bolts, spawns circle bolts at points the effect reports, and drops expired bolts.
 * draw() paints shapes first and bolts on top, so list order sets stacking. init() must run before
 * shapes are re-added, since add() only appends.
 */
package com.jalbeza.lw.lightning.animations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;

import com.jalbeza.lw.lightning.animations.bgeffects.AllWebPathEffect;
import com.jalbeza.lw.lightning.animations.domain.Vector2;
import com.jalbeza.lw.lightning.animations.game.AnimatedShape;
import com.jalbeza.lw.lightning.animations.game.LightningBolt;
import com.jalbeza.lw.lightning.animations.utils.GraphicUtils;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShapeBackground extends BaseBackground {

	public static final String WHOLE_SHAPE_EFFECT = "effect8";

	/**
	 * Bolts whose lifeTime grows past this value are removed at the end of tick().
	 */
	final Long BOLT_LIFE_TIME = 250l;
	
	/**
	 * Maps each vertex to every shape that contains it, so shapes that share a vertex share one
	 * key. A shape listing the same vertex twice appears twice in that vertex's list.
	 */
	Map<PointF, List<AnimatedShape>> pointsToShapes = new HashMap<PointF, List<AnimatedShape>>();
	List<AnimatedShape> animShapes = new ArrayList<AnimatedShape>();
	AllWebPathEffect allWebPathEffect = null;
	List<LightningBolt> bolts = new ArrayList<LightningBolt>();

	/**
	 * Orders shapes with baseEffect.effect false before true, so after sorting, affected shapes
	 * draw last and sit on top.
	 */
	Comparator<AnimatedShape> animatedShapeComparator = new Comparator<AnimatedShape>() {
		@Override
		public int compare(AnimatedShape lhs, AnimatedShape rhs) {
			return Boolean.valueOf(lhs.baseEffect.effect).compareTo(Boolean.valueOf(rhs.baseEffect.effect));
		}
	};

	public ShapeBackground(Context context, int width, int height) {
		super(context, width, height);
	}

	private LightningBolt createCircleBolt(final PointF source) {
		List<PointF> points = new ArrayList<PointF>();
		points.add(source);
		// Radius lies in [w/2, w-1]; on a 1080x1920 screen w is 108, so the radius is 54..107 and
		// the jag offset is 10..21. The shorter side must be at least 20 px, because nextInt needs
		// a positive bound.
		int w = Math.min(screenHeight, screenWidth) / 10;
		int radius = w / 2 + random.nextInt(w / 2);
		double radian = Math.random() * Math.PI * 2;
		PointF d = new PointF((float) (source.x + (radius * Math.cos(radian))), (float) (source.y + (radius * Math.sin(radian))));
		points.addAll(getJaggedPoints(source, d, 8, radius / 5));
		points.add(d);
		return new LightningBolt(points, Tools.createPaintFromPrefs(baseBackgroundPrefs), Tools.createPaintBlurFromPrefs(baseBackgroundPrefs), screenWidth,
				screenHeight, baseBackgroundPrefs);
	}

	/**
	 * Builds one jagged bolt from the touch point to each given vertex, with jitter scaled to a
	 * fifth of that distance.
	 */
	private Collection<? extends LightningBolt> createDistanceBolt(PointF me, List<PointF> pointF) {
		List<LightningBolt> bolts = new ArrayList<LightningBolt>();
		for (PointF other : pointF) {
			List<PointF> points = new ArrayList<PointF>();
			points.add(me);
			points.addAll(getJaggedPoints(me, other, 8, (int) (GraphicUtils.distanse(me, other) / 5.)));
			points.add(other);
			bolts.add(new LightningBolt(points, Tools.createPaintFromPrefs(baseBackgroundPrefs), Tools.createPaintBlurFromPrefs(baseBackgroundPrefs),
					screenWidth, screenHeight, baseBackgroundPrefs));
		}
		return bolts;
	}

	/**
	 * Returns interior points spaced evenly from start toward end, for i = 0..iterations-1, each
	 * pushed by up to maxOffset-1 on each axis in a random direction. For example, (0,0) to (80,0)
	 * with 8 iterations gives base x values 0, 10, …, 70. A maxOffset of 0 or less yields no
	 * points, giving a straight bolt and avoiding nextInt(0).
	 */
	private Collection<? extends PointF> getJaggedPoints(PointF start, PointF end, int iterations, int maxOffset) {
		Vector2 v = new Vector2(end.x - start.x, end.y - start.y);
		List<PointF> result = new ArrayList<PointF>();

		if (maxOffset > 0) {
			for (int i = 0; i < iterations; i++) {
				result.add(new PointF(start.x + ((v.x / iterations) * i) + (random.nextInt(maxOffset) * (random.nextInt(2) == 0 ? -1 : 1)), start.y
						+ ((v.y / iterations) * i) + (random.nextInt(maxOffset) * (random.nextInt(2) == 0 ? -1 : 1))));
			}
		}

		return result;
	}

	/**
	 * Picks one of the effect's unaffected points at random. Returns null when no effect exists
	 * yet or it has no such points.
	 */
	private PointF getRandomPointOnPath() {
		if (allWebPathEffect == null)
			return null;

		List<PointF> points = new ArrayList<PointF>(allWebPathEffect.allPointsNotAffected);
		if (points.size() == 0)
			return null;

		int i = random.nextInt(points.size());
		return points.get(i);
	}

	public void add(AnimatedShape shape) {
		animShapes.add(shape);

		for (PointF p : shape.defaultPointFs) {
			if (!pointsToShapes.containsKey(p)) {
				pointsToShapes.put(p, new ArrayList<AnimatedShape>());
			}
			pointsToShapes.get(p).add(shape);
		}
	}

	@Override
	public void draw(Canvas c) {
		if (c != null) {
			// Transparent uses CLEAR mode so the pixels are wiped rather than blended over.
			if (bgColor == Color.TRANSPARENT)
				c.drawColor(bgColor, PorterDuff.Mode.CLEAR);
			else
				c.drawColor(bgColor);
			for (AnimatedShape shape : animShapes) {
				shape.draw(c);
			}
			for (LightningBolt b : bolts) {
				b.draw(c);
			}
		}
	}

	@Override
	public void init() {
		// Only shapes and their vertex index are reset; bolts and the current effect survive.
		pointsToShapes.clear();
		animShapes.clear();
	}

	@Override
	public void tick() {
		super.tick();

		for (AnimatedShape s : animShapes) {
			s.updatePhyscis(tickTime);
		}

		if (curentEffect.equals(WHOLE_SHAPE_EFFECT)) {
			if (allWebPathEffect != null)
				allWebPathEffect.updatePhyscis(tickTime);
		}
		// Makes up to four attempts per tick, each adding three circle bolts from the same point,
		// so at most 12 new bolts per tick.
		for(int i=0;i<4 ;i++){
			 PointF s = getRandomPointOnPath();
			 if(s==null)continue;
			 bolts.add(createCircleBolt(s));
			 bolts.add(createCircleBolt(s));
			 bolts.add(createCircleBolt(s));
		}
		
		
		// New bolts are advanced in the same tick they are created, before the expiry check.
		for (LightningBolt b : bolts) {
			b.updatePhyscis(tickTime);
		}
		Iterables.removeIf(bolts, new Predicate<LightningBolt>() {
			@Override
			public boolean apply(LightningBolt input) {
				return input.lifeTime > BOLT_LIFE_TIME;
			}
		});

	}

	@Override
	public void touch(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			// A 1x1 rectangle at the touch point serves as the collision probe.
			Rect source = new Rect((int) event.getX(), (int) event.getY(), (int) event.getX() + 1, (int) event.getY() + 1);

			final PointF me = new PointF(event.getX(), event.getY());
			for (AnimatedShape s : animShapes) {
				if (s.collision(source)) {
					// Each hit shape gets a bolt from the finger to every one of its vertices.
					bolts.addAll(createDistanceBolt(me, s.defaultPointFs));
				}
			}

			super.touch(event);
		}
	}

	@Override
	public void updatePrefs() {
		int c = Color.parseColor(baseBackgroundPrefs.getBackgroundColor());
		// Opaque black is stored as transparent so draw clears the canvas rather than filling it.
		bgColor = c == Color.BLACK ? Color.TRANSPARENT : c;
	}

	@Override
	public void touch(final MotionEvent eventDown, MotionEvent eventMove) {
		if (curentEffect.equals(WHOLE_SHAPE_EFFECT)) {
			Rect source = new Rect((int) eventDown.getX(), (int) eventDown.getY(), (int) eventDown.getX() + 1, (int) eventDown.getY() + 1);
			// Worked example: press at (100,100), move to (130,140) gives deltaX 30, deltaY 40 and
			// radius 50.
			float deltaX = -1 * (eventDown.getX() - eventMove.getX());
			float deltaY = -1 * (eventDown.getY() - eventMove.getY());
			final double radius = Math.sqrt(Math.pow(eventDown.getX() - eventMove.getX(), 2) + Math.pow(eventDown.getY() - eventMove.getY(), 2));
			List<PointF> points = new ArrayList<PointF>();

			Collection<PointF> pointsInRadius = Collections2.filter(pointsToShapes.keySet(), new Predicate<PointF>() {
				@Override
				public boolean apply(PointF point) {
					// Rejects vertices at or beyond the screen edges, including those that Tools
					// maps from zero coordinates to -5.
					if (point.x <= 0 || point.y <= 0)
						return false;
					if (point.x >= screenWidth || point.y >= screenHeight)
						return false;
					double currentRadius = Math.sqrt(Math.pow(eventDown.getX() - point.x, 2) + Math.pow(eventDown.getY() - point.y, 2));
					return currentRadius < radius;
				}
			});
			points.addAll(pointsInRadius);

			// With no vertex inside the drag radius, the code falls back to all vertices of shapes
			// under the press point.
			if (pointsInRadius.size() == 0) {
				for (AnimatedShape s : animShapes) {
					if (s.checkCollision(source)) {
						points.addAll(s.defaultPointFs);
					}
				}
			}

			List<AnimatedShape> affectedShapes = new ArrayList<AnimatedShape>();

			for (PointF p : points) {
				// Every point here is a key registered by add(), so the lookup returns a list. A
				// shape sharing several selected vertices is added once per vertex.
				affectedShapes.addAll(pointsToShapes.get(p));
			}

			if (allWebPathEffect != null) {
				// Stops the previous effect before it is replaced, so only one runs at a time.
				allWebPathEffect.stop();
			}
			Log.d("lightning", String.format("Parameters: %4.2f %4.2f %4.2f", radius, deltaX, deltaY));
			allWebPathEffect = new AllWebPathEffect(points, pointsToShapes.keySet(), affectedShapes, new PointF(eventDown.getX(), eventDown.getY()),
					(float) radius, deltaX, deltaY);
			allWebPathEffect.start();

			Collections.sort(animShapes, animatedShapeComparator);

		}
	}

}
