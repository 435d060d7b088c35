package es.melrevex.group.presentationlayer.utils

import android.content.Context
import android.view.View
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso

import es.melrevex.group.domainlayer.feature.main.CurrentLiveManager
import es.melrevex.group.presentationlayer.R
import es.melrevex.group.presentationlayer.domain.StationItemVo
import es.melrevex.group.presentationlayer.domain.boToVoStationItem

import org.koin.core.context.GlobalContext

/**
 * Shown (VISIBLE) or taking no room (GONE).
 */
fun View.setVisibility(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Loads the image at [url] (an empty one: the placeholder alone), with [placeHolder] while it
 * loads and when it fails.
 */
fun ImageView.loadWithGlide(url: String, @DrawableRes placeHolder: Int) {
    if (url.isEmpty()) {
        setImageResource(placeHolder)
    } else {
        Picasso.with(context).load(url).placeholder(placeHolder).error(placeHolder).into(this)
    }
}

/**
 * Shows [resource]; with no context, nothing changes.
 */
fun ImageView.setDefaultImageResource(@DrawableRes resource: Int, context: Context?) {
    context?.let { setImageDrawable(ContextCompat.getDrawable(it, resource)) }
}

/**
 * The error message over [view], until its button is tapped, which runs [onAction]; with no
 * view, nothing is shown.
 */
fun Context.showErrorView(view: View?, onAction: () -> Unit) {
    view?.let {
        Snackbar.make(it, getString(R.string.error_view_message), Snackbar.LENGTH_INDEFINITE)
            .setAction(android.R.string.ok) { onAction() }
            .show()
    }
}

/**
 * The station the player plays (the live manager's selection); null before one is picked.
 */
fun Context.getBroadcastItem(): StationItemVo? =
    GlobalContext.get().get<CurrentLiveManager>().selectedStation?.boToVoStationItem()
