/*
 * Small Android view and preference helpers: batched SharedPreferences edits, Picasso image
 * loading with placeholders, mapping content-type strings to icons and visibility, visibility
 * shortcuts, icon tinting and tab setup from a pager adapter. The functions share no state and can
 * be called in any order.
 */
package buildup.kotlin.common.extensions

import android.content.Context
import android.content.SharedPreferences
import android.graphics.PorterDuff
import android.os.Build
import android.support.annotation.ColorRes
import android.support.design.widget.TabLayout
import android.support.v4.view.PagerAdapter
import android.view.View
import android.widget.ImageView

import buildup.R

import com.squareup.picasso.Picasso

/**
 * Runs the block against one editor, then applies it, which writes asynchronously. Returns the
 * same preferences so calls can be chained.
 */
fun SharedPreferences.save(block: SharedPreferences.Editor.() -> Unit): SharedPreferences {
    val editor = edit()
    block.invoke(editor)
    editor.apply()
    return this
}

fun ImageView.loadUrl(
        url: String?,
        imageScaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP,
        placeHolder: Int = R.drawable.default_placeholder) {
    // A null url loads the placeholder itself, while an empty url loads nothing and leaves the
    // current image. The scale type is set in every case.
    if (url != null) {
        if (url.isNotEmpty()) {
            Picasso.with(context).load(url).placeholder(placeHolder).into(this)
        }
    } else {
        Picasso.with(context).load(placeHolder).into(this)
    }
    scaleType = imageScaleType
}

// Same as loadUrl, but leaves the scale type unchanged.
fun ImageView.loadUrlEmptyScaleType(url: String?, placeHolder: Int = R.drawable.default_placeholder) {
    if (url != null) {
        if (url.isNotEmpty()) {
            Picasso.with(context).load(url).placeholder(placeHolder).into(this)
        }
    } else {
        Picasso.with(context).load(placeHolder).into(this)
    }
}

fun ImageView.loadAudioVideoPodcastIconResource(icon: String?) {
    if (icon != null) {
        // Null leaves the image untouched. Any other unknown value, such as "music", shows the
        // transparent background.
        if (icon == "audio") {
            setImageResource(R.drawable.ic_mini_audio)
        } else if (icon == "podcast") {
            setImageResource(R.drawable.ic_mini_podcast)
        } else if (icon == "video") {
            setImageResource(R.drawable.ic_mini_video)
        } else {
            setImageResource(R.drawable.background_transparent)
        }
    }
}

fun View.hide() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun ImageView.showHideMenuIconResource(target: String?) {
    if (target != null) {
        // These are plural names, unlike the singular ones used for icons. Any other non-null
        // value hides the view but keeps its space, and null changes nothing.
        if (target == "audios" || target == "podcasts" || target == "videos")
            visibility = View.VISIBLE
        else {
            visibility = View.INVISIBLE
        }
    }
}

fun ImageView.tintIcon(@ColorRes icon: Int) {
    // Below Lollipop no tint is applied. The color resource is resolved before use as a source-in
    // filter.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        setColorFilter(context.resources.getColor(icon), PorterDuff.Mode.SRC_IN)
    }
}

@Suppress("unused")
fun Context.asApp() = applicationContext

fun TabLayout.selectTabMode(adapter: PagerAdapter, decorator: View? = null) {
    tabMode = if (adapter.count == 1 || adapter.count > 4) {
        TabLayout.MODE_SCROLLABLE
    } else {
        TabLayout.MODE_FIXED
    }

    tabMode = TabLayout.MODE_SCROLLABLE

    // With no pages, both the tabs and the optional decorator are removed from layout. Otherwise
    // both are shown.
    if (adapter.count != 0) {
        visibility = View.VISIBLE
        decorator?.visibility = View.VISIBLE
    } else {
        visibility = View.GONE
        decorator?.visibility = View.GONE
    }
}
