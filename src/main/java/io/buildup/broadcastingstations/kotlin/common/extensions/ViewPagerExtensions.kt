/*
 * Selects the ViewPager page for today's weekday, with Monday as page 0.
 */
package io.buildup.broadcastingstations.kotlin.common.extensions

import android.support.v4.view.ViewPager
import java.util.Calendar
import java.util.Date

fun ViewPager.selectDay() {
    val today = Calendar.getInstance()
    today.time = Date(System.currentTimeMillis())
    // DAY_OF_WEEK gives Sunday=1 and Monday=2, so Monday maps to 0 and Sunday's -1 becomes page 6.
    val indexDay = today.get(Calendar.DAY_OF_WEEK) - 2
    setCurrentItem(if (indexDay == -1) 6 else indexDay)
}
