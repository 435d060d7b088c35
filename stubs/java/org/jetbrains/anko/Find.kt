/*
 * Working replacement of anko-commons' find (not served by any registry), written from this app's
 * callers: the view with the given id, typed as the caller's variable, over findViewById.
 */
package org.jetbrains.anko

import android.view.View

/** The child (or this view) with [id]; throws when there is none. */
@Suppress("UNCHECKED_CAST")
fun <T : View> View.find(id: Int): T = findViewById<View>(id) as T
