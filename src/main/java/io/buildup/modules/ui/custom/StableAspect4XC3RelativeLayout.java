/*
 * Keeps this RelativeLayout's height in a fixed ratio to whatever width its parent allows. The
 * ratio is 151:100 when the view is built without attributes. With XML attributes, it comes from
 * aspect_width and aspect_height. onMeasure measures twice: once to learn the width, then again
 * with the width and the derived height both forced exact.
 */
package io.buildup.modules.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import io.buildup.modules.R;

public class StableAspect4XC3RelativeLayout extends RelativeLayout {
    /**
     * These defaults survive only when attrs is null, because any inflation from XML overwrites
     * both fields.
     */
    private int aspectWidth = 151, aspectHeight = 100;

    public StableAspect4XC3RelativeLayout(Context context) {
        this(context, null);
    }

    public StableAspect4XC3RelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StableAspect4XC3RelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        extractCustomAttrs(context, attrs);
    }

    private void extractCustomAttrs(final Context context, final AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        final TypedArray a = context.getResources().obtainAttributes(attrs,
                R.styleable.StableAspectSquareRelative);
        try {
            // A missing attribute reads as 1, not as the field default.
            aspectWidth = a.getInteger(R.styleable.StableAspectSquareRelative_aspect_width, 1);
            aspectHeight = a.getInteger(R.styleable.StableAspectSquareRelative_aspect_height, 1);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The first pass lets the parent's constraints decide the width that the ratio is applied
        // to.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Re-measuring with both sizes exact makes the children lay out against the final height;
        // for example, width 302 gives 302 * 100 / 151 = 200.
        super.onMeasure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.round((float) getMeasuredWidth() * aspectHeight / aspectWidth), MeasureSpec.EXACTLY));
    }
}
