// Stand-in for NameInitialsCircleImageView (io.github.informramiz 1.6): a CircleImageView that draws the initials on a filled circle, or the picture loaded from the url with Picasso.
package com.github.ramiz.nameinitialscircleimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class NameInitialsCircleImageView extends CircleImageView {
    private static final int DEFAULT_CIRCLE_COLOR = 0xFF607D8B;

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";

    public NameInitialsCircleImageView(Context context) {
        this(context, null);
    }

    public NameInitialsCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NameInitialsCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setColor(DEFAULT_CIRCLE_COLOR);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setImageInfo(ImageInfo info) {
        mText = info.mText == null ? "" : info.mText;
        mTextPaint.setColor(info.mTextColorRes != 0 ? ContextCompat.getColor(getContext(), info.mTextColorRes) : Color.WHITE);
        mCirclePaint.setColor(info.mCircleBackgroundColorRes != 0
                ? ContextCompat.getColor(getContext(), info.mCircleBackgroundColorRes) : DEFAULT_CIRCLE_COLOR);
        Picasso picasso = Picasso.with(getContext());
        if (info.mImageUrl == null || info.mImageUrl.trim().isEmpty()) {
            picasso.cancelRequest(this);
            setImageDrawable(null);
        } else {
            if (info.mInvalidateImageCache) {
                picasso.invalidate(info.mImageUrl);
            }
            // Picasso clears the image while it loads; on failure the initials stay.
            picasso.load(info.mImageUrl).into(this);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() != null) {
            super.onDraw(canvas);
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2f;
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        canvas.drawCircle(cx, cy, radius, mCirclePaint);
        if (mText.isEmpty()) {
            return;
        }
        mTextPaint.setTextSize(radius * 0.8f);
        float textWidth = mTextPaint.measureText(mText);
        if (textWidth > radius * 1.6f) {
            mTextPaint.setTextSize(mTextPaint.getTextSize() * radius * 1.6f / textWidth);
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        canvas.drawText(mText, cx, cy - (fm.ascent + fm.descent) / 2f, mTextPaint);
    }

    public static class ImageInfo {
        private final String mText;
        private final String mImageUrl;
        private final int mTextColorRes;
        private final int mCircleBackgroundColorRes;
        private final boolean mInvalidateImageCache;

        private ImageInfo(Builder builder) {
            mText = builder.mText;
            mImageUrl = builder.mImageUrl;
            mTextColorRes = builder.mTextColorRes;
            mCircleBackgroundColorRes = builder.mCircleBackgroundColorRes;
            mInvalidateImageCache = builder.mInvalidateImageCache;
        }

        public static class Builder {
            private final String mText;
            private String mImageUrl;
            private int mTextColorRes;
            private int mCircleBackgroundColorRes;
            private boolean mInvalidateImageCache;

            public Builder(String text) {
                mText = text;
            }

            public Builder setImageUrl(String imageUrl) {
                mImageUrl = imageUrl;
                return this;
            }

            public Builder setInvalidateImageCache(boolean invalidateImageCache) {
                mInvalidateImageCache = invalidateImageCache;
                return this;
            }

            public Builder setTextColor(int textColorRes) {
                mTextColorRes = textColorRes;
                return this;
            }

            public Builder setCircleBackgroundColorRes(int circleBackgroundColorRes) {
                mCircleBackgroundColorRes = circleBackgroundColorRes;
                return this;
            }

            public ImageInfo build() {
                return new ImageInfo(this);
            }
        }
    }
}
