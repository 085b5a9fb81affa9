// Stand-in for eo.view:batterymeter BatteryMeterView: draws a battery outline filled up to the charge level (outline only while the level is unknown).
package eo.view.batterymeter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class BatteryMeterView extends View {
    private static final int CRITICAL_LEVEL = 10;

    private final Paint mOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private Integer mChargeLevel;

    public BatteryMeterView(Context context) {
        this(context, null);
    }

    public BatteryMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mOutlinePaint.setStyle(Paint.Style.STROKE);
        mOutlinePaint.setStrokeWidth(Math.max(1f, 1.5f * density));
        mOutlinePaint.setColor(Color.DKGRAY);
        mFillPaint.setStyle(Paint.Style.FILL);
    }

    public void setChargeLevel(Integer chargeLevel) {
        mChargeLevel = chargeLevel == null ? null : Math.max(0, Math.min(100, chargeLevel));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (14 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) (24 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = mOutlinePaint.getStrokeWidth();
        float left = getPaddingLeft() + stroke / 2f;
        float right = getWidth() - getPaddingRight() - stroke / 2f;
        float top = getPaddingTop() + stroke / 2f;
        float bottom = getHeight() - getPaddingBottom() - stroke / 2f;
        float width = right - left;
        float height = bottom - top;
        if (width <= 0 || height <= 0) {
            return;
        }
        // terminal cap on top, then the body
        float capHeight = height * 0.1f;
        mFillPaint.setColor(Color.DKGRAY);
        canvas.drawRect(left + width * 0.3f, top, right - width * 0.3f, top + capHeight, mFillPaint);
        mRect.set(left, top + capHeight, right, bottom);
        float corner = width * 0.12f;
        canvas.drawRoundRect(mRect, corner, corner, mOutlinePaint);
        if (mChargeLevel == null) {
            return;
        }
        float inset = stroke * 1.5f;
        float innerTop = mRect.top + inset;
        float innerBottom = mRect.bottom - inset;
        float level = mChargeLevel / 100f;
        mFillPaint.setColor(mChargeLevel <= CRITICAL_LEVEL ? 0xFFF44336 : 0xFF4CAF50);
        canvas.drawRect(mRect.left + inset, innerBottom - (innerBottom - innerTop) * level, mRect.right - inset, innerBottom, mFillPaint);
    }
}
