/*
 * Working replacement of the agency's private Android extensions (es.sdos.library, in no
 * registry): own code written from the Koin version's callers, with only the members they use.
 */
package es.sdos.library.androidextensions

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

/** The context of the row's view. */
fun RecyclerView.ViewHolder.getContext(): Context = itemView.context
