package io.buildup.broadcastingstations

import android.content.Intent
import android.support.v7.app.AppCompatActivity

import io.buildup.player.model.PlaylistItem
import io.buildup.player.ui.PlaybackControlsFragment

import java.lang.reflect.Proxy

/** Stands for the app's home screen: the home presenter polls only while an activity named so is on top. */
class HomeActivity : AppCompatActivity()

/** Stands for the app's mini-player controls (the app module's PlaybackControlsFragment). */
class TestControlsFragment : PlaybackControlsFragment() {
    override fun bindMedia(item: PlaylistItem?) {}
}

/** Records every call made on a view interface of the presenters. */
class Recorder<T>(type: Class<T>) {
    val calls = mutableListOf<Pair<String, List<Any?>>>()
    @Suppress("UNCHECKED_CAST")
    val view: T = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
        synchronized(calls) { calls += method.name to (args?.toList() ?: emptyList()) }
        null
    } as T

    fun args(name: String): List<Any?>? = synchronized(calls) { calls.lastOrNull { it.first == name }?.second }
}

/** The track a MusicService intent carries. */
fun Intent.track(): PlaylistItem? = getParcelableExtra("extraTrackInfo")

/** A host of the station lists that plays what they hand it (the app's RadioStationView). */
class StationsHostActivity : AppCompatActivity(), io.buildup.broadcastingstations.mvp.view.RadioStationView {
    val played = mutableListOf<io.buildup.broadcastingstations.model.Content>()
    override fun playRadioStationMedia(content: io.buildup.broadcastingstations.model.Content) { played += content }
}
