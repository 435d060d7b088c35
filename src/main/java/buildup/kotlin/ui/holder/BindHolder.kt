/*
 * Creates the matching row holder for a given view type and view.
 */
package buildup.kotlin.ui.holder

import android.view.View

interface BindHolder
{
    fun holder(type : Int, view : View) : BetterViewHolder<*>
}
