/*
 * Working replacement for the shawnlin number-picker widget (com.shawnlin.numberpicker, not served
 * by any registry), handing on to the framework's android.widget.NumberPicker. The range comes
 * from the layout's android:min and android:max (default 0 to 100); the members the app calls
 * (getValue, setValue, setFormatter) are the framework's.
 */
package com.shawnlin.numberpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public class NumberPicker extends android.widget.NumberPicker {

  /** Turns a value into the text shown for it. */
  public interface Formatter extends android.widget.NumberPicker.Formatter {
  }

  private static final int[] RANGE_ATTRS = {android.R.attr.max, android.R.attr.min};

  public NumberPicker(Context context) {
    this(context, null);
  }

  public NumberPicker(Context context, AttributeSet attrs) {
    super(context, attrs);
    TypedArray array = context.obtainStyledAttributes(attrs, RANGE_ATTRS);
    int max = array.getInt(0, 100);
    int min = array.getInt(1, 0);
    array.recycle();
    setMinValue(min);
    setMaxValue(Math.max(min, max));
  }
}
