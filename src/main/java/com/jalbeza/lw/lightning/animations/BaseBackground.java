/*
 * Abstract base for animated backgrounds that keeps the screen size, a full-screen rectangle, a
 * preferences object and frame timing, and gives touch feedback. Subclasses supply init, draw,
 * updatePrefs and two-finger touch handling. They also build on tick and the single touch, which a
 * subclass can extend by calling super. tick must run once per frame so that tickTime holds the
 * milliseconds since the previous tick and elapsedTime their running sum. The constructor loads
 * the touch sound and fetches the vibrator, so touch relies on both existing before it is called.
 */
package com.jalbeza.lw.lightning.animations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.jalbeza.lw.lightning.Const;
import com.jalbeza.lw.lightning.R;

import java.util.Calendar;
import java.util.Random;

public abstract class BaseBackground implements Const {

    protected int bgColor = Color.TRANSPARENT;
    protected Context context;
    protected int screenWidth;
    protected int screenHeight;
    public Rect screen;
    protected String curentEffect;
    protected Paint paintText;
    protected SoundPool soundPool;
    protected int soundId;
    protected Vibrator vibrator;

    /**
     * Replaced as a whole by setBaseBackgroundPrefs, so callers holding the old object no longer
     * affect this background.
     */
    BaseBackgroundPrefs baseBackgroundPrefs = new BaseBackgroundPrefs();

    /**
     * Only context and screen size are taken from the other background; its preferences, FPS and
     * timing start fresh.
     */
    protected BaseBackground(BaseBackground baseBackground) {
        this(baseBackground.getContext(), baseBackground.getScreenWidth(), baseBackground.getScreenHeight());
    }

    public BaseBackgroundPrefs getBaseBackgroundPrefs() {
        return baseBackgroundPrefs;
    }

    public Context getContext() {
        return context;
    }

    public String getCurentEffect() {
        return curentEffect;
    }

    /**
     * Returns the instance field set further down (default 40); tick measures real elapsed time
     * and does not read it.
     */
    public int getFPS() {
        return FPS;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setBaseBackgroundPrefs(BaseBackgroundPrefs baseBackgroundPrefs) {
        this.baseBackgroundPrefs = baseBackgroundPrefs;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setCurentEffect(String curentEffect) {
        this.curentEffect = curentEffect;
    }

    public void setFPS(int FPS) {
        this.FPS = FPS;
    }

    /**
     * Changing the size here leaves screen untouched; a subclass must rebuild that rectangle
     * itself, as LightningBackground.updatePrefs does.
     */
    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    protected long elapsedTime = 0;
    protected long tickTime = 0;
    /**
     * Starts at construction time, so the first tick measures from object creation rather than
     * from zero.
     */
    protected long lastTick = Calendar.getInstance().getTimeInMillis();
    protected int FPS = 40;
    protected Random random = new Random();

    public abstract void draw(Canvas g);

    /**
     * Initialize this background
     */
    public abstract void init();

    public void tick() {
        // Example: lastTick 1000 and now 1025 give tickTime 25, elapsedTime grows by 25, and
        // lastTick becomes 1025.
        long t = Calendar.getInstance().getTimeInMillis();
        tickTime = t - lastTick;
        elapsedTime += tickTime;
        lastTick = t;
    }

    public String toString() {
        return this.getClass().getSimpleName() + " FPS: " + FPS + " x: " + screenWidth + " y: " + screenHeight;
    }


    /**
     * Called on single touch screen
     *
     * @param event touch event
     */
    public void touch(MotionEvent event) {
        if(baseBackgroundPrefs.isVibrate()){
            // A 100 millisecond vibration per touch, using the vibrator fetched in the
            // constructor.
            vibrator.vibrate(100);
        }
        if(baseBackgroundPrefs.isSound()) {
            // Full left and right volume, priority 1, no looping (0) and normal playback rate.
            soundPool.play(soundId, 1, 1, 1, 0, 1f);
        }
    }

    /**
     * Called on multi touch screen
     *
     * @param firstEvent first touch event
     * @param seccondEvent second touch event
     */
    public abstract void touch(MotionEvent firstEvent, MotionEvent seccondEvent);

    /**
     * Called on update settings
     */
    public abstract void updatePrefs();

    protected BaseBackground(Context context, int screenWidth, int screenHeight) {
        this.context = context;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.screen = new Rect(0, 0, screenWidth, screenHeight);


        // Create object
        paintText = new Paint();

        // Make text smoother
        paintText.setAntiAlias(true);

        // Set color and type
        paintText.setColor(Color.argb(128, 128, 255, 255));
        // Join style and stroke width only matter when this paint draws stroked shapes.
        paintText.setStrokeJoin(Paint.Join.ROUND);
        paintText.setStrokeWidth(10.0f);

        // Up to six sounds can overlap on the music stream, so rapid touches can each play.
        soundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
        // SoundPool loading runs asynchronously; the returned id is what touch plays.
        soundId = soundPool.load(context, R.raw.electric1, 1);

        vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
    }
}
