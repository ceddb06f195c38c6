// Stands in for com.kaopiz.kprogresshud.KProgressHUD of the KProgressHUD library (not served by any registry here).
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A small progress dialog: a dark rounded box with a spinning indicator and an optional details
 * label, over a dimmed screen. Built with the chained setters, then show().
 */
public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Context context;
    private Style style = Style.SPIN_INDETERMINATE;
    private String detailsLabel;
    private boolean cancellable = true;
    private DialogInterface.OnCancelListener cancelListener;
    private int animationSpeed = 1;
    private float dimAmount = 0f;
    private Dialog dialog;

    private KProgressHUD(Context context) {
        this.context = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        this.style = style;
        return this;
    }

    public KProgressHUD setDetailsLabel(String detailsLabel) {
        this.detailsLabel = detailsLabel;
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
        this.cancelListener = null;
        if (dialog != null) {
            dialog.setCancelable(cancellable);
            dialog.setOnCancelListener(null);
        }
        return this;
    }

    /**
     * Makes the dialog cancellable (back key) and calls the listener when it is cancelled.
     */
    public KProgressHUD setCancellable(DialogInterface.OnCancelListener listener) {
        this.cancellable = listener != null;
        this.cancelListener = listener;
        if (dialog != null) {
            dialog.setCancelable(cancellable);
            dialog.setOnCancelListener(listener);
        }
        return this;
    }

    /**
     * Spinner speed; 1 is one turn per second, 2 twice as fast.
     */
    public KProgressHUD setAnimationSpeed(int speed) {
        this.animationSpeed = Math.max(1, speed);
        return this;
    }

    /**
     * How much the screen behind is darkened, 0 (not at all) to 1 (black).
     */
    public KProgressHUD setDimAmount(float dimAmount) {
        this.dimAmount = Math.max(0f, Math.min(1f, dimAmount));
        return this;
    }

    public KProgressHUD show() {
        if (dialog == null) {
            dialog = buildDialog();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private Dialog buildDialog() {
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = dp(20);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#B0000000"));
        background.setCornerRadius(dp(10));
        box.setBackground(background);

        SpinView spinView = new SpinView(context, animationSpeed);
        box.addView(spinView, new LinearLayout.LayoutParams(dp(48), dp(48)));

        if (!TextUtils.isEmpty(detailsLabel)) {
            TextView details = new TextView(context);
            details.setText(detailsLabel);
            details.setTextColor(Color.WHITE);
            details.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            details.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = dp(8);
            box.addView(details, lp);
        }

        d.setContentView(box);
        d.setCancelable(cancellable);
        d.setOnCancelListener(cancelListener);

        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.dimAmount = dimAmount;
            attributes.gravity = Gravity.CENTER;
            window.setAttributes(attributes);
        }
        return d;
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics()));
    }

    /**
     * Twelve spokes of fading white, turned one spoke at a time while attached.
     */
    private static class SpinView extends View {
        private static final int SPOKES = 12;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final long stepMillis;
        private boolean running;

        private final Runnable step = new Runnable() {
            @Override
            public void run() {
                invalidate();
                if (running) {
                    postDelayed(this, stepMillis);
                }
            }
        };

        SpinView(Context context, int speed) {
            super(context);
            stepMillis = Math.max(10, 1000 / (SPOKES * speed));
            paint.setColor(Color.WHITE);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            running = true;
            postDelayed(step, stepMillis);
        }

        @Override
        protected void onDetachedFromWindow() {
            running = false;
            removeCallbacks(step);
            super.onDetachedFromWindow();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float outer = Math.min(cx, cy);
            float inner = outer * 0.5f;
            paint.setStrokeWidth(outer * 0.16f);
            int head = (int) ((SystemClock.uptimeMillis() / stepMillis) % SPOKES);
            for (int i = 0; i < SPOKES; i++) {
                int age = (head - i + SPOKES) % SPOKES;
                paint.setAlpha(255 - age * (200 / SPOKES));
                double angle = 2 * Math.PI * i / SPOKES;
                float sin = (float) Math.sin(angle);
                float cos = (float) Math.cos(angle);
                canvas.drawLine(cx + inner * sin, cy - inner * cos, cx + outer * sin, cy - outer * cos, paint);
            }
        }
    }
}
