// Stands in for com.github.angads25.toggle.widget.LabeledSwitch of the "toggle" switch library (not served by any registry here).
package com.github.angads25.toggle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.angads25.toggle.interfaces.OnToggledListener;

/**
 * An on/off switch drawn as a rounded track with a round thumb and a text label beside it. Off:
 * thumb on the left, track in colorOff, labelOff shown. On: thumb on the right, track in colorOn,
 * labelOn shown. A tap flips the state and tells the OnToggledListener.
 */
public class LabeledSwitch extends View {

    private boolean isOn;
    private String labelOn = "ON";
    private String labelOff = "OFF";
    private int colorOn = Color.parseColor("#009688");
    private int colorOff = Color.parseColor("#9E9E9E");
    private int colorBorder = Color.parseColor("#009688");
    private OnToggledListener onToggledListener;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public LabeledSwitch(Context context) {
        this(context, null);
    }

    public LabeledSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabeledSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dp(1.5f));
        thumbPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        setClickable(true);
        setFocusable(true);
        setOnClickListener(v -> {
            setOn(!isOn);
            if (onToggledListener != null) {
                onToggledListener.onSwitched(this, isOn);
            }
        });
    }

    public boolean isOn() {
        return isOn;
    }

    /**
     * Sets the state without telling the listener.
     */
    public void setOn(boolean on) {
        isOn = on;
        setContentDescription(on ? labelOn : labelOff);
        invalidate();
    }

    public void setLabelOn(String labelOn) {
        this.labelOn = labelOn;
        requestLayout();
        invalidate();
    }

    public void setLabelOff(String labelOff) {
        this.labelOff = labelOff;
        requestLayout();
        invalidate();
    }

    /**
     * Label size in scaled pixels (sp).
     */
    public void setTextSize(int textSize) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        requestLayout();
        invalidate();
    }

    public void setColorOn(int colorOn) {
        this.colorOn = colorOn;
        invalidate();
    }

    public void setColorOff(int colorOff) {
        this.colorOff = colorOff;
        invalidate();
    }

    public void setColorBorder(int colorBorder) {
        this.colorBorder = colorBorder;
        invalidate();
    }

    public void setOnToggledListener(OnToggledListener onToggledListener) {
        this.onToggledListener = onToggledListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        int height = (int) Math.ceil(textHeight + dp(12)) + getPaddingTop() + getPaddingBottom();
        float labelWidth = Math.max(textPaint.measureText(labelOn), textPaint.measureText(labelOff));
        // Room for the label, the thumb (as wide as the track is high) and some air on each side.
        int width = (int) Math.ceil(labelWidth + height + dp(16)) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        float radius = height / 2f;
        float inset = borderPaint.getStrokeWidth() / 2f;

        rect.set(left + inset, top + inset, right - inset, bottom - inset);
        trackPaint.setColor(isOn ? colorOn : colorOff);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        borderPaint.setColor(colorBorder);
        canvas.drawRoundRect(rect, radius, radius, borderPaint);

        float thumbRadius = radius - dp(3);
        float thumbCenterX = isOn ? right - radius : left + radius;
        canvas.drawCircle(thumbCenterX, top + radius, thumbRadius, thumbPaint);

        // The label fills the part of the track the thumb does not cover.
        float textCenterX = isOn ? (left + right - height) / 2f : (left + height + right) / 2f;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = top + radius - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(isOn ? labelOn : labelOff, textCenterX, baseline, textPaint);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
