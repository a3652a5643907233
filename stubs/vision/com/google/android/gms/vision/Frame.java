/*
 * Stand-in for Google Play services' vision Frame (the served play-services-vision brings androidx,
 * which clashes with the support library 28 that the app uses). Only what Temp_fnd_good calls.
 */
package com.google.android.gms.vision;

import android.graphics.Bitmap;

public class Frame {
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public static class Builder {
        private final Frame frame = new Frame();

        public Builder setBitmap(Bitmap bitmap) {
            frame.bitmap = bitmap;
            return this;
        }

        public Frame build() {
            return frame;
        }
    }
}
