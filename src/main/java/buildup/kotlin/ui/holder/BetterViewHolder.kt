/*
 * List row holder whose subclasses bind one item of type T and its presenter through call syntax.
 */
package buildup.kotlin.ui.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import buildup.kotlin.ui.presenter.LifecycleSubscriber

abstract class BetterViewHolder<T>(view : View) : RecyclerView.ViewHolder(view)
{
    abstract operator fun invoke(item : T, presenter : LifecycleSubscriber);
}
