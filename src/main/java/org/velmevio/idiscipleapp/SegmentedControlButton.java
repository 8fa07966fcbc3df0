/*
 * Draws a radio button as a flat segment: a state-colored fill, centered text and a border on top.
 * onDraw never calls super, so none of the default radio drawing appears. onSizeChanged stores the
 * horizontal text center that onDraw reads later.
 */
package org.velmevio.idiscipleapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class SegmentedControlButton extends AppCompatRadioButton {

    /**
     * Border thickness in pixels; Android centers a stroke on the rectangle edge, so roughly half
     * of it falls outside the view and is clipped.
     */
    public static final int LINE_STROKE_WIDTH = 5;

    /**
     * Each gradient has identical start and end colors and so fills solidly; the selected fill
     * shares its value with the unselected text color, which swaps the colors on check.
     */
    private GradientDrawable _gradientNotSelected = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { GRAD_START_NOT_SELECTED, GRAD_END_NOT_SELECTED});
    private GradientDrawable _gradientSelected = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { GRAD_START_SELECTED, GRAD_END_SELECTED});
    private Paint _textPaint = new Paint();
    private Paint _paintBackground = new Paint();
    private float _x;

    private static final float SCREEN_MIDDLE_FACTOR = 0.5f;
    private static final int SELECTED_TEXT_COLOR = -1;
    private static final int NOT_SELECTED_TEXT_COLOR = -16733185;
    private static final int GRAD_START_SELECTED = -16733185;
    private static final int GRAD_END_SELECTED = -16733185;
    private static final int GRAD_START_NOT_SELECTED = -1;
    private static final int GRAD_END_NOT_SELECTED = -1;

    public SegmentedControlButton(final Context context, final AttributeSet attrs, final int defStyle) { super(context, attrs, defStyle); }
    public SegmentedControlButton(final Context context, final AttributeSet attrs) { super(context, attrs); }
    public SegmentedControlButton(final Context context) { super(context); }

    @SuppressLint("DrawAllocation")
    @Override
    public final void onDraw(final Canvas canvas) {
        String text = getText().toString();
        this._textPaint.setAntiAlias(true);
        // The width of "x" approximates glyph height for vertical centering; it is measured with
        // whatever text size the paint held from the previous draw, or the Paint default on the
        // first draw.
        float charBase = this._textPaint.measureText("x");
        this._textPaint.setTextSize(this.getTextSize());
        this._textPaint.setTextAlign(Paint.Align.CENTER);
        if (!this.isChecked()) {
            _gradientNotSelected.setBounds(0, 0, getWidth(), getHeight());
            _gradientNotSelected.draw(canvas);
            _textPaint.setColor(NOT_SELECTED_TEXT_COLOR);
        } else {
            _gradientSelected.setBounds(0, 0, getWidth(), getHeight());
            _gradientSelected.draw(canvas);
            _textPaint.setColor(SELECTED_TEXT_COLOR);
        }
        // getHeight() / 2 is integer division, so a 41-pixel view gives 20; adding half of
        // charBase lowers the baseline so the text sits near the middle.
        float centerY = this.getHeight() / 2 + charBase / 2;
        canvas.drawText(text, _x, centerY, _textPaint);
        _paintBackground.setColor(NOT_SELECTED_TEXT_COLOR);
        _paintBackground.setStyle(Paint.Style.STROKE);
        _paintBackground.setStrokeWidth(LINE_STROKE_WIDTH);
        Rect rect = new Rect(0, 0, this.getWidth(), this.getHeight());
        canvas.drawRect(rect, _paintBackground);
    }

    @Override
    protected final void onSizeChanged(final int w, final int h, final int ow, final int oh) {
        super.onSizeChanged(w, h, ow, oh);
        // Because the text is center-aligned, _x is its midpoint: a 300-pixel-wide button gives
        // 150.
        this._x = w * SCREEN_MIDDLE_FACTOR;
    }
}
