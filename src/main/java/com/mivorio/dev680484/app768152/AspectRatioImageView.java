/*
 * Sizes an image view so its drawable keeps its own proportions, optionally capping the space it
 * may use by a fraction of a chosen ancestor's size. The constructor reads the style attributes
 * once into final fields. Each onMeasure works out the content width and height, shrinks them to
 * the ancestor-based cap if one applies, then builds EXACTLY measure specs for the sides whose
 * adjustment is on and passes them to ImageView's measuring. With no drawable, a non-positive
 * intrinsic size or no adjustment enabled, it measures as a plain ImageView.
 */
package com.mivorio.dev680484.app768152;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    private final boolean adjustWidth;
    private final boolean adjustHeight;
    private final int ratioParentId;
    private final double widthFactor;
    private final double heightFactor;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        // Bit 0 of adjustSize turns on width adjustment and bit 1 turns on height adjustment. A
        // value of 3 enables both.
        this.adjustWidth = (a.getInt(R.styleable.AspectRatioImageView_adjustSize, 0b00) & 0b01) == 0b01;
        this.adjustHeight = (a.getInt(R.styleable.AspectRatioImageView_adjustSize, 0b00) & 0b10) == 0b10;
        // -1 means no ancestor is looked up, so no cap is applied.
        this.ratioParentId = a.getResourceId(R.styleable.AspectRatioImageView_ratioParentId, -1);
        this.widthFactor = a.getFloat(R.styleable.AspectRatioImageView_widthFactor, 1.0f);
        this.heightFactor = a.getFloat(R.styleable.AspectRatioImageView_heightFactor, 1.0f);
        a.recycle();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int paddingH = this.getPaddingLeft() + this.getPaddingRight();
        final int paddingV = this.getPaddingTop() + this.getPaddingBottom();
        // An unspecified side, as in a scrolling parent, has no size of its own: the drawable's
        // natural size stands in for it.
        final Drawable drawable = getDrawable();
        double adjWidth = widthMode == MeasureSpec.UNSPECIFIED && drawable != null
                ? drawable.getIntrinsicWidth() : widthSize - paddingH;
        double adjHeight = heightMode == MeasureSpec.UNSPECIFIED && drawable != null
                ? drawable.getIntrinsicHeight() : heightSize - paddingV;
        // The cap applies only when an ancestor id is set and at least one factor differs from 1.
        // Ancestors are searched nearest first, and the first one with a matching id ends the
        // walk, even when it has no layout params.
        if (this.ratioParentId != -1 && (this.widthFactor != 1 || this.heightFactor != 1)) {
            View parent = (View)getParent();
            while (parent != null) {
                if (parent.getId() == this.ratioParentId) {
                    ViewGroup.LayoutParams lp = parent.getLayoutParams();
                    if (lp != null) {
                        double pWidth;
                        // A positive layout width is a fixed pixel size; MATCH_PARENT and
                        // WRAP_CONTENT are negative, so the ancestor's measured width from its
                        // latest pass is used instead.
                        if (lp.width > 0)
                            pWidth = lp.width;
                        else
                            pWidth = parent.getMeasuredWidth();
                        // For example, with a parent 400 wide, widthFactor 0.5 and horizontal
                        // padding 20, the width becomes 180.
                        double newWidth = pWidth * this.widthFactor - paddingH;
                        double newHeight;
                        if (lp.height > 0)
                            newHeight = lp.height * this.heightFactor - paddingV;
                        else
                            newHeight = parent.getMeasuredHeight() * this.heightFactor - paddingV;
                        // The cap can only shrink the space: a non-positive result is ignored and
                        // a larger one never widens it.
                        if (newWidth > 0f && adjWidth > newWidth)
                            adjWidth = newWidth;
                        if (newHeight > 0f && adjHeight > newHeight)
                            adjHeight = newHeight;
                    }
                    break;
                }
                // The walk ends at the window's root, whose parent is not a View.
                parent = parent.getParent() instanceof View ? (View)parent.getParent() : null;
            }
        }
        if (drawable == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        } else if (this.adjustWidth && this.adjustHeight) {
            double intrinsicWidth = drawable.getIntrinsicWidth();
            double intrinsicHeight = drawable.getIntrinsicHeight();
            if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            } else {
                // The smaller ratio makes the drawable fit inside both sides. For example, with
                // 300x300 available and a 200x100 drawable the ratios are 1.5 and 3, so the scale
                // is 1.5 and the content becomes 300x150, plus padding; adding 0.5 before the cast
                // rounds to the nearest pixel.
                double scale = Math.min(Math.abs(adjWidth / intrinsicWidth), Math.abs(adjHeight / intrinsicHeight));
                super.onMeasure(MeasureSpec.makeMeasureSpec((int) (scale * intrinsicWidth + 0.5) + paddingH, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int) (scale * intrinsicHeight + 0.5) + paddingV, MeasureSpec.EXACTLY));
            }
        } else if (this.adjustWidth) {
            double intrinsicWidth = drawable.getIntrinsicWidth();
            if (intrinsicWidth <= 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            } else {
                // The width spec is kept and only the height is derived. For example, an available
                // width of 300 and a 200x100 drawable give a height of 150 plus the vertical
                // padding.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (adjWidth * drawable.getIntrinsicHeight() / intrinsicWidth + 0.5) + paddingV, MeasureSpec.EXACTLY));
            }
        } else if (this.adjustHeight) {
            double intrinsicHeight = drawable.getIntrinsicHeight();
            if (intrinsicHeight <= 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            } else {
                // Mirrors the width-only case: the height spec is kept and the width follows from
                // the available height times the drawable's width-to-height ratio.
                super.onMeasure(MeasureSpec.makeMeasureSpec((int) (adjHeight * drawable.getIntrinsicWidth() / intrinsicHeight + 0.5) + paddingH, MeasureSpec.EXACTLY),
                        heightMeasureSpec);
            }
        } else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
