/*
 * Holds one bitmap and its preparation time in public fields.
 */
package com.jalbeza.lw.lightning.animations.domain;

import android.graphics.Bitmap;

public class Frame {
    public Bitmap bitmap;
    public int preparationTime;

    /**
     * Constructs a frame object.
     */
    public Frame() {
    }

}
