/*
 * Builds RainDrop objects for an area of a given width and height, each with a random size,
 * position, fall speed, rotation and a tinted square image. createDropLook picks the random values
 * and calls randomBitmap to scale the caller's bitmap to the drop size and tint it with a color
 * from a fixed palette.
 */
package com.daltedex.tark.windmill.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;

import com.game.matrix_moneyball.StringDecoder;

public class RainDropFactory {

    /**
     * Parsed once at class load. createDropLook picks an index as (int)(Math.random() * length),
     * which stays below length because Math.random() is below 1.
     */
    static int[] colors = new int[]{
            Color.parseColor(StringDecoder.decode("")),
            Color.parseColor(StringDecoder.decode("")),
            Color.parseColor(StringDecoder.decode("")),
            Color.parseColor(StringDecoder.decode("")),
            Color.parseColor(StringDecoder.decode("")),
            Color.parseColor(StringDecoder.decode("")),
            Color.parseColor(StringDecoder.decode("")),
            Color.parseColor(StringDecoder.decode("")),
            Color.parseColor(StringDecoder.decode("")),
            Color.parseColor(StringDecoder.decode("")),
            Color.parseColor(StringDecoder.decode("")),
    };

    // Draws the source bitmap scaled to a square of the given size, tinted with the given color.
    public static Bitmap randomBitmap(Bitmap bitmap, int size, int color) {
        if (bitmap == null || bitmap.getConfig() == null) {
            return null;
        }
        Bitmap tinted = Bitmap.createBitmap(size, size, bitmap.getConfig());
        Canvas canvas = new Canvas(tinted);
        Paint paint = new Paint();
        // SRC_IN keeps the source's alpha and replaces its color with the tint, so the shape stays
        // and its visible pixels take the given color.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        // A null source rect draws the whole bitmap, stretched into the size by size square.
        canvas.drawBitmap(bitmap,null,new Rect(0,0,size,size),paint);
        return tinted;
    }

    public static RainDrop createDropLook(int width, int height, Bitmap bitmap){
        RainDrop rainDrop = new RainDrop();
        if (bitmap == null){
            throw new NullPointerException(StringDecoder.decode(""));
        }
        // The side is 3% to 13% of the width, truncated; with width 1080 it ranges from 32 to 140.
        int nSize = (int) (width * (0.03f + Math.random() * 0.1));

        rainDrop.setWidth(nSize);
        rainDrop.setHeight(nSize);

        rainDrop.setX((float) Math.random() * (width - rainDrop.getWidth()));
        rainDrop.setY((float) Math.random() * (height - rainDrop.getHeight()));

        // Speed is 0.2% to 1.2% of the height; a height of 1920 gives 3.84 to 23.04.
        rainDrop.setSpeed((float) (height * (0.002 + 0.01*Math.random())));

        rainDrop.setRotation((float)Math.random() * 180 - 90);
        rainDrop.setRotationSpeed((float)Math.random() * 4 - 2);

        rainDrop.setBitmap(randomBitmap(bitmap,nSize,colors[(int) (Math.random() * colors.length)]));

        return rainDrop;
    }
}
