/*
 * Mutable holder for the settings a background reads: sound and vibration toggles, a style type,
 * glow and frame flags, stroke sizes, colours as text, and branch density. The colour strings are
 * parsed elsewhere. For instance, LightningBackground.updatePrefs hands backgroundColor to
 * Color.parseColor, which throws on text it cannot read. The branches value is compared against
 * "low", "medium" and "many" in LightningBackground.touch, and any other text falls back to the
 * two-bolt default there.
 */
package com.jalbeza.lw.lightning.animations;

public class BaseBackgroundPrefs {
    private boolean sound = true;
    private String type = "type1";
    private boolean vibrate = true;
    /**
     * When true, LightningBackground.touch spawns no branch bolts and halves the bolt cap per
     * touch.
     */
    private boolean glow = true;
    /**
     * LightningBackground copies this into its own flag only when updatePrefs runs.
     */
    private boolean frame = false;
    private int strokeSize = 2;
    private int strokeBlurSize = 5;
    /**
     * Colours are #AARRGGBB text; this default is fully transparent, and LightningBackground also
     * treats opaque black as transparent.
     */
    private String backgroundColor = "#00000000";
    private String strokeColor = "#FF2C75FF";
    private String strokeBlurColor = "#ff787eff";
    /**
     * "low" yields 2 bolts per touch, "medium" 4 and "many" 6.
     */
    private String branches = "low";

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBranches() {
        return branches;
    }

    public String getStrokeBlurColor() {
        return strokeBlurColor;
    }

    public int getStrokeBlurSize() {
        return strokeBlurSize;
    }

    public String getStrokeColor() {
        return strokeColor;
    }

    public int getStrokeSize() {
        return strokeSize;
    }

    public String getType() {
        return type;
    }

    public boolean isFrame() {
        return frame;
    }

    public boolean isGlow() {
        return glow;
    }

    public boolean isSound() {
        return sound;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBranches(String branches) {
        this.branches = branches;
    }

    public void setFrame(boolean frame) {
        this.frame = frame;
    }

    public void setGlow(boolean glow) {
        this.glow = glow;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public void setStrokeBlurColor(String strokeBlurColor) {
        this.strokeBlurColor = strokeBlurColor;
    }

    public void setStrokeBlurSize(int strokeBlurSize) {
        this.strokeBlurSize = strokeBlurSize;
    }

    public void setStrokeColor(String strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeSize(int strokeSize) {
        this.strokeSize = strokeSize;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    @Override
    public String toString() {
        return "BaseBackgroundPrefs{" +
                "sound=" + sound +
                ", type=" + type +
                ", vibrate=" + vibrate +
                ", glow=" + glow +
                ", glow=" + frame +
                ", strokeSize=" + strokeSize +
                ", strokeBlurSize=" + strokeBlurSize +
                ", strokeColor='" + strokeColor + '\'' +
                ", strokeBlurColor='" + strokeBlurColor + '\'' +
                ", branches='" + branches + '\'' +
                '}';
    }
}
