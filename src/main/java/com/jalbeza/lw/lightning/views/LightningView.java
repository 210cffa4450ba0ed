/*
 * A full-screen view that runs a drawing animation and forwards touches to it. At construction it
 * reads the display size in pixels and creates a LightningBackground of that size, which
 * setBaseBackground can later replace. Each onDraw advances the animation one step, draws it and
 * asks for another frame, so drawing repeats for as long as the view is shown. Touch events go to
 * the same animation object. On release, one effect gets both the stored press event and the
 * release event.
 */
package com.jalbeza.lw.lightning.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.jalbeza.lw.lightning.Const;
import com.jalbeza.lw.lightning.animations.BaseBackground;
import com.jalbeza.lw.lightning.animations.LightningBackground;
import com.jalbeza.lw.lightning.animations.ShapeBackground;

public class LightningView extends View implements Const{

	private int screenWidth;

	private int screenHeight;

	BaseBackground baseBackground;
	private MotionEvent eventDown;
	

	public LightningView(Context context) {
		super(context);
		init(context);
	}

	public LightningView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LightningView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The full display size is used, not the view's laid-out size.
		wm.getDefaultDisplay().getMetrics(metrics);
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
		baseBackground = new LightningBackground(context,screenWidth,screenHeight);
	}

	public BaseBackground getBaseBackground() {
		return baseBackground;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	@Override
	public void onDraw(Canvas canvas) {
		baseBackground.tick();
		baseBackground.draw(canvas);
		// Invalidating inside onDraw schedules the next frame right away, which keeps the
		// animation running.
		invalidate();
	}


	
	@Override
	 public boolean onTouchEvent(MotionEvent event){
		// getAction is compared without masking, so secondary-pointer and cancel actions match no
		// case and are not forwarded.
		switch (event.getAction()){
			case MotionEvent.ACTION_DOWN:
				// A copy is kept because the framework may reuse the original event object after
				// dispatch.
				eventDown = MotionEvent.obtain(event);
				baseBackground.touch(event);
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				baseBackground.touch(event);
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				// this effect needs both the press and the release event
				if (baseBackground.getCurentEffect() != null
						&& baseBackground.getCurentEffect().equals(ShapeBackground.WHOLE_SHAPE_EFFECT)) {
					// eventDown still holds the press from the last ACTION_DOWN this view
					// received.
					baseBackground.touch(eventDown, event);
				} else {
					baseBackground.touch(event);
				}
				
				invalidate();
				break;
		}
		// Returning true for every event keeps this view receiving the rest of the gesture.
		return true;
	}

	public void setBaseBackground(BaseBackground baseBackground) {
		this.baseBackground = baseBackground;
		
	}

	

	
}
