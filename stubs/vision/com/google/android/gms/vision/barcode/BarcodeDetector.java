/*
 * Stand-in for Google Play services' vision BarcodeDetector (its detector runs only inside Play
 * services on a device). The decoding is handed on to com.google.zxing:core.
 */
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Decodes the bitmap with ZXing for the Builder's EAN flags and returns at most one code, unlike
 * Play services, which can return several.
 */
public class BarcodeDetector {
    private final MultiFormatReader reader = new MultiFormatReader();

    private BarcodeDetector(int formats) {
        List<BarcodeFormat> wanted = new ArrayList<>();
        if ((formats & Barcode.EAN_13) != 0) wanted.add(BarcodeFormat.EAN_13);
        if ((formats & Barcode.EAN_8) != 0) wanted.add(BarcodeFormat.EAN_8);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, wanted);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    /**
     * Always true here; Play services gives false until its detector is available.
     */
    public boolean isOperational() {
        return true;
    }

    /** The codes found in the frame's bitmap, keyed from 0; empty when none is found. */
    public SparseArray<Barcode> detect(Frame frame) {
        SparseArray<Barcode> found = new SparseArray<>();
        Bitmap bitmap = frame.getBitmap();
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            Barcode barcode = new Barcode();
            barcode.rawValue = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
            found.append(0, barcode);
        } catch (ReaderException e) {
            // no code in this frame
        }
        return found;
    }

    public static class Builder {
        private int formats;

        public Builder(Context context) {
        }

        public Builder setBarcodeFormats(int formats) {
            this.formats = formats;
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector(formats);
        }
    }
}
