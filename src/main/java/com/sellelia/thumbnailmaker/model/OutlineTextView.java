/*
 * Text view that draws each frame twice while the outline width is positive: first a stroke pass
 * in the outline colour at that width, then the ordinary fill pass on top, so the outline shows
 * around the glyphs. The setters store the value and redraw, and the drawingOutline flag holds
 * back the redraws that changing the text colour inside onDraw would cause.
 */
package com.sellelia.thumbnailmaker.model;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;

/**
 * Text layer that draws a stroke of the outline colour and width under its normal fill. Width 0
 * draws no outline.
 */
public class OutlineTextView extends AppCompatTextView {

    private int outlineColor = Color.BLACK;
    private int outlineWidth = 0;
    /**
     * True only between the start and the end of the stroke pass in onDraw.
     */
    private boolean drawingOutline;

    public OutlineTextView(Context context) {
        super(context);
    }

    public void setOutlineColor(int outlineColor) {
        this.outlineColor = outlineColor;
        invalidate();
    }

    public void setOutlineWidth(int outlineWidth) {
        this.outlineWidth = outlineWidth;
        invalidate();
    }

    @Override
    public void invalidate() {
        // Switching the text colour for the stroke pass must not ask for another draw.
        if (!drawingOutline) {
            super.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (outlineWidth > 0) {
            drawingOutline = true;
            ColorStateList fillColors = getTextColors();
            Paint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            // Width is in pixels; a width of 4 strokes a 4 px line centred on the glyph edges.
            paint.setStrokeWidth(outlineWidth);
            setTextColor(outlineColor);
            super.onDraw(canvas);
            // Style and colour go back before the second pass, or the fill pass would draw hollow
            // glyphs in the outline colour.
            paint.setStyle(Paint.Style.FILL);
            setTextColor(fillColors);
            drawingOutline = false;
        }
        super.onDraw(canvas);
    }
}
