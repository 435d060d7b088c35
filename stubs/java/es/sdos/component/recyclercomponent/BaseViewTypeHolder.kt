/*
 * Working replacement of the agency's private recycler component (es.sdos.component, in no
 * registry): own code written from the Koin version's holders, with only the members they use.
 */
package es.sdos.component.recyclercomponent

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/** A list row that binds one item of type [T] and reports the row's actions of type [A]. */
abstract class BaseViewTypeHolder<T, A>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun onBind(item: T, callback: (A) -> Unit)
}
