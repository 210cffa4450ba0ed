package com.jalbeza.lw.lightning.animations.game;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Region;

import com.jalbeza.lw.lightning.Const;

import java.util.List;

/**
 * Base for scene objects. updatePhyscis advances by the elapsed tickTime, and redrawCopy rebuilds
 * the drawing from the given points.
 */
public abstract class AnimatedObject implements Const{
	/* Physic elements */
	public long lifeTime = 0;

    public Region screen;
	
	public abstract boolean checkCollision(Rect r);
	public abstract boolean collision (final Rect r);

	public abstract void updatePhyscis(final long tickTime);
	public abstract void draw(Canvas c);
	public abstract void redrawCopy(List<PointF> points);
	
	/**
	 * When true, draw paints the blurred path underneath the main one.
	 */
	protected boolean glow = true; 
}
