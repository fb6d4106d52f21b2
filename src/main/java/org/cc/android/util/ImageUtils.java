/*
 * Bitmap helpers to decode a file subsampled to about a target width, compress to JPEG bytes or a
 * PNG file, draw one bitmap onto another, and read an image's MIME type. Decoding and type
 * detection both use a bounds-only pass that reads the size and type from the header without
 * allocating pixels.
 */
package org.cc.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Photo helper
 */
public class ImageUtils {

    public static Bitmap decodeBitmap(String imagePath, int w){
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opt);
        // The first pass filled only outWidth; the sample size is chosen from it, and the second
        // pass decodes the pixels.
        opt.inSampleSize = calculateInSampleSize(opt.outWidth, w);// calculate scale

        opt.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imagePath, opt);
    }

    public static byte[] bitmap2Bytes(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting; any transparency is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Doubles scale while half the original width divided by scale still exceeds the target. For
     * width 1000 and target 200, half is 500: 500/1 and 500/2 exceed 200, and 500/4=125 does not,
     * so scale is 4 and the decode is 250 wide. It stays 1 when the original is not wider than the
     * target.
     */
    private static int calculateInSampleSize(int o, int w) {
        int scale = 1;
        if(o > w){
            int half = o / 2;
            while(half / scale > w){
                scale = scale *2;
            }
        }
        return scale;
    }

    /**
     * Draws add scaled into rect on base and returns that same base object, which must be mutable
     * for the Canvas.
     */
    public static Bitmap merge(Bitmap base, Bitmap add, Rect rect) {
        Canvas canvas = new Canvas(base);
        canvas.drawBitmap(add, null, rect, null);
        return base;
    }

    public static File saveBitmapAsPngFile(Bitmap bitmap, File pngFile) {
        // Any existing file is deleted first, so a failed compress leaves no file behind; failures
        // return null.
        if (pngFile.exists()) {
            pngFile.delete();
        }

        FileOutputStream out;
        try {
            out = new FileOutputStream(pngFile);

            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                out.flush();
                out.close();
            } else {
                out.close();
                return null;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return pngFile;
    }

    public static String getImageType(String imagePath) {
        // 只解码图片头信息以获取类型
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        String type = "";
        try {
            BitmapFactory.decodeFile(imagePath, options);
            // outMimeType is null when the header cannot be decoded; the resulting exception is
            // swallowed and "" is returned.
            type = options.outMimeType.toLowerCase();
        } catch (Exception e) {

        }

        return type;
    }

}
