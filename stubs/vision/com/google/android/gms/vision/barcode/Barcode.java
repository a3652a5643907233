/*
 * Stand-in for Google Play services' vision Barcode: the format flags and the decoded text that
 * Temp_fnd_good reads.
 */
package com.google.android.gms.vision.barcode;

public class Barcode {
    public static final int EAN_13 = 32;
    public static final int EAN_8 = 64;

    public String rawValue;
}
