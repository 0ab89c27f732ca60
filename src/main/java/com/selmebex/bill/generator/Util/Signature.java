/*
 * A custom View that records touch input into one Path and redraws it with a black, anti-aliased,
 * round-joined stroke, so strokes add up until clear resets them. save renders a given view into a
 * PNG file at the path it is given.
 */
package com.selmebex.bill.generator.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pad that draws the strokes of the finger, for the signature dialog's panel.
 */
public class Signature extends View {

    private final Paint paint = new Paint();
    private final Path path = new Path();

    public Signature(Context context, AttributeSet attrs, ViewGroup panel) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A down event starts a new subpath with moveTo, so a fresh stroke is not joined to the
        // end of the last one by a line.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            path.moveTo(event.getX(), event.getY());
        } else {
            // Move events batch the points between frames; adding the historical ones first keeps
            // fast strokes from turning into straight segments.
            for (int i = 0; i < event.getHistorySize(); i++) {
                path.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
            }
            path.lineTo(event.getX(), event.getY());
        }
        invalidate();
        // Returning true claims the gesture; without it, the later move and up events would not
        // arrive.
        return true;
    }

    public void clear() {
        path.reset();
        invalidate();
    }

    /**
     * Writes the view, as it is drawn now, as a PNG file.
     */
    public void save(View view, String filePath) {
        // The view must be laid out first, because createBitmap rejects a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failed write is only logged, so the caller is not told that the file is missing.
            Log.e("Signature", "Saving the signature failed", e);
        }
    }
}
