/*
 * Draws meme captions onto a copy of an image file: one text block centred at the top and one
 * pinned to the bottom edge. The public fields hold text sizes, stroke widths and colours, and
 * drawMultilineTextToBitmapTopAndBottom reads them at draw time. The desired* methods rescale
 * those sizes to the image, so they must be called before drawing for the scaling to apply. Each
 * caption is wrapped with a StaticLayout and painted as a fill, then outlined with a stroke when
 * its stroke width is positive.
 */
package com.milaFen.memeMakerGenerator.lib;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.milaFen.memeMakerGenerator.R;

public class BitmapDrawText {

    private static final String TAG = "BitmapDrawText";


    /**
     * Sizes and stroke widths are in pixels; a stroke width of 0 or less means that caption is
     * drawn without an outline.
     */
    public int textSizeTop = 90;
    public int textStrokeSizeTop = 6;
    public int textSizeBottom = 90;
    public int textStrokeSizeBottom = 6;


    /**
     * Reference dimensions for the desired* methods: a size given for a 1000 px image is scaled in
     * proportion to the image's longer side.
     */
    private int desiredWidth = 1000;
    private int desiredHeight = 1000;

    /**
     * The colours are parsed with Color.parseColor, which throws IllegalArgumentException for any
     * string it does not recognise, such as one missing the leading #.
     */
    public String textColorTop = "#FFFFFF";
    public String textColorBottom = "#FFFFFF";


    public Bitmap drawMultilineTextToBitmapTopAndBottom(
            Context gContext,
            String filepath,
            String gTopText,
            String gBottomText
    ) {
        Resources resources = gContext.getResources();
        // Screen density converts the 16dp side padding into pixels.
        float scale = resources.getDisplayMetrics().density;
        // filepath must name a decodable image, because decodeFile returns null when it cannot
        // decode the file.
        Bitmap bitmap = BitmapFactory.decodeFile(filepath);

        Bitmap.Config bitmapConfig = bitmap.getConfig();
        // set default bitmap config if none
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // decoded bitmaps are immutable,
        // so we need to convert it to mutable one
        bitmap = bitmap.copy(bitmapConfig, true);

        // The canvas draws into the mutable copy. For example, a 1080 px wide image at density 2
        // gives a wrap width of 1080 - 32 = 1048 and an offset of (1080 - 1048) / 2 = 16, using
        // integer division.
        Canvas canvas = new Canvas(bitmap);

        // set text width to canvas width minus 16dp padding
        int textWidth = canvas.getWidth() - (int) (16 * scale);

        // horizontal offset that centers the text block
        float textOffsetX = (bitmap.getWidth() - textWidth) / 2;


        // get font

        Typeface tf = Typeface.createFromAsset(gContext.getAssets(),
                "fonts/impact.ttf");

        TextPaint paintTopFill = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paintTopFill.setStyle(Paint.Style.FILL);
        paintTopFill.setTextSize(textSizeTop);


        paintTopFill.setColor(Color.parseColor(textColorTop));
        paintTopFill.setTypeface(tf);

        // The stroke paint is configured only when the stroke width is positive; otherwise it
        // stays at its defaults and is never drawn.
        TextPaint paintTopStroke =new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        if (textStrokeSizeTop > 0) {
            paintTopStroke.setStyle(Paint.Style.STROKE);
            paintTopStroke.setTextSize(textSizeTop);

            paintTopStroke.setColor(ContextCompat.getColor(gContext, R.color.defaultTextStroke));
            paintTopStroke.setStrokeWidth(textStrokeSizeTop);
            paintTopStroke.setTypeface(tf);

        }



        TextPaint paintBottomFill = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paintBottomFill.setStyle(Paint.Style.FILL);
        paintBottomFill.setTextSize(textSizeBottom );
        paintBottomFill.setColor(Color.parseColor(textColorBottom));
        paintBottomFill.setTypeface(tf);
        TextPaint paintBottomStroke = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        if (textStrokeSizeBottom > 0) {
            paintBottomStroke.setStyle(Paint.Style.STROKE);
            paintBottomStroke.setTextSize(textSizeBottom);

            paintBottomStroke.setColor(ContextCompat.getColor(gContext, R.color.defaultTextStroke));
            paintBottomStroke.setStrokeWidth(textStrokeSizeBottom);
            paintBottomStroke.setTypeface(tf);
        }


        // draw top text fill
        StaticLayout textLayoutTopFill = new StaticLayout(
                gTopText, paintTopFill, textWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

        // save and restore keep each translate local, so the later layouts are not shifted by this
        // one; the top text starts at y = 0.
        canvas.save();

        canvas.translate(textOffsetX, 0);
        // draw text at the top of the Canvas
        textLayoutTopFill.draw(canvas);
        canvas.restore();


        // The stroke pass reuses the same text, width and alignment as the fill, so its outline
        // lines up exactly over the fill.
        if (textStrokeSizeTop > 0) {
            // draw top text stroke over the fill
            StaticLayout textLayoutTopStroke = new StaticLayout(
                    gTopText, paintTopStroke, textWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);


            canvas.save();

            canvas.translate(textOffsetX, 0);
            textLayoutTopStroke.draw(canvas);
            canvas.restore();

        }


        // draw bottom text fill
        StaticLayout textLayoutBottomFill = new StaticLayout(
                gBottomText, paintBottomFill, textWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

        // get StaticLayout Height
        int textHeight = textLayoutBottomFill.getHeight();

        // get textPosition Y
        float textPositionY = bitmap.getHeight() - textHeight;


        // The bottom block is placed so that its last line touches the bottom edge. For example, a
        // 1000 px tall image with a 180 px layout gives y = 820. A layout taller than the image
        // gives a negative y, and its top lines fall off the canvas.
        canvas.save();
        canvas.translate(textOffsetX, textPositionY);

        // draw text at the bottom of the Canvas
        textLayoutBottomFill.draw(canvas);
        canvas.restore();


        if (textStrokeSizeBottom > 0) {
            // draw bottom text stroke over the fill
            StaticLayout textLayoutBottomStroke = new StaticLayout(
                    gBottomText, paintBottomStroke, textWidth, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);


            canvas.save();

            canvas.translate(textOffsetX, textPositionY);
            textLayoutBottomStroke.draw(canvas);
            canvas.restore();

        }

        // Returns the edited copy; the file at filepath is not changed.
        return bitmap;
    }


    /**
     * Scales a reference size by the image's longer side over 1000. For example, with ww = 2000,
     * hh = 1500 and size = 90, the result is 90 * 2 = 180. Equal sides take the height branch, and
     * the cast truncates any fraction.
     */
    public void desiredTextSizeTop(float ww, float hh,int size){
        if (ww > hh){
            textSizeTop = (int) (size * ( ww / desiredWidth ));
        }
        else {
            textSizeTop = (int) (size * ( hh / desiredHeight ));
        }

    }

    /**
     * Applies the same longer-side scaling to the bottom text size.
     */
    public void desiredTextSizeBottom(float ww, float hh, int size){
        if (ww > hh){
            textSizeBottom = (int) (size * ( ww / desiredWidth ));
        }
        else {
            textSizeBottom = (int) (size * ( hh / desiredHeight ));
        }

    }
    /**
     * Scales the top stroke width the same way; a result that truncates to 0 turns the top outline
     * off.
     */
    public void desiredTextStrokeTop(float ww, float hh, int size){
        if (ww > hh){
            textStrokeSizeTop = (int) (size * ( ww / desiredWidth ));
        }
        else {
            textStrokeSizeTop = (int) (size * ( hh / desiredHeight ));
        }

    }

    /**
     * Scales the bottom stroke width; for example, size 6 on a 500 × 400 image gives (int)(6 *
     * 0.5) = 3.
     */
    public void desiredTextStrokeBottom(float ww, float hh,int size){
        if (ww > hh){
            textStrokeSizeBottom = (int) (size * ( ww / desiredWidth ));
        }
        else {
            textStrokeSizeBottom = (int) (size * ( hh / desiredHeight ));
        }

    }

}
