/*
 * Working replacement of the BottomNavigationViewEx widget library (not served by any registry),
 * written from this app's callers: the support design library's BottomNavigationView with the
 * switches and per-item accessors the app calls, reaching each item's icon and labels through the
 * design library's own view ids.
 */
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.design.R;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Off: a checked item's label keeps the unchecked size, so checking it does not grow it. */
    public void enableAnimation(boolean enable) {
        float size = getResources().getDimension(enable
                ? R.dimen.design_bottom_navigation_active_text_size
                : R.dimen.design_bottom_navigation_text_size);
        for (int i = 0; i < getMenu().size(); i++) {
            getLargeLabelAt(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /** Off: every item shows its label; on: labels as the design library chooses by item count. */
    public void enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable
                ? LabelVisibilityMode.LABEL_VISIBILITY_AUTO
                : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }

    /** Off: the checked item does not move sideways. */
    public void enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    public ImageView getIconAt(int index) {
        return itemAt(index).findViewById(R.id.icon);
    }

    /** The label an unchecked item shows. */
    public TextView getSmallLabelAt(int index) {
        return itemAt(index).findViewById(R.id.smallLabel);
    }

    /** The label a checked item shows. */
    public TextView getLargeLabelAt(int index) {
        return itemAt(index).findViewById(R.id.largeLabel);
    }

    /** Colours both labels of the item at index. */
    public void setTextTintList(int index, ColorStateList tint) {
        getSmallLabelAt(index).setTextColor(tint);
        getLargeLabelAt(index).setTextColor(tint);
    }

    /** The item views stand in menu order in the design library's menu view. */
    private View itemAt(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof BottomNavigationMenuView) {
                return ((BottomNavigationMenuView) getChildAt(i)).getChildAt(index);
            }
        }
        throw new IllegalStateException("no menu view");
    }
}
