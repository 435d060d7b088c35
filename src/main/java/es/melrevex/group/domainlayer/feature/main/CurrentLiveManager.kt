/*
 * Keeps the mutable state of the live radio selection: the current streaming item, the selected
 * station and live, selected URLs and flags. The current content and streaming URLs come from
 * currentStreaming when it is set and otherwise fall back to fixed defaults.
 * isRequireRefreshStreaming combines the refresh flag with URL comparisons, and resetUrls restores
 * most fields to their starting values.
 */
package es.melrevex.group.domainlayer.feature.main

import es.melrevex.group.domainlayer.domain.LiveBo
import es.melrevex.group.domainlayer.domain.StationItemBo
import es.melrevex.group.domainlayer.domain.StreamingItemBo

class CurrentLiveManager {

    /**
     * While this is null, both current URL getters return their hard-coded defaults.
     */
    var currentStreaming: StreamingItemBo? = null

    var selectedContentApiUrl: String = "https://www.radio-one.example/api/es/appbeta/streaming/net1"
    /**
     * resetUrls never touches these three per-station URLs or selectedStreamingType, so their
     * values survive a reset.
     */
    var cadena100ApiUrl: String = "https://www.station-two.example/app/directos/audio"
    var fendeNixApiUrl: String = "https://www.station-three.example/app/directos/audio"
    var megastarApiUrl: String = "https://station-four.example/app/directos/audio"
    val currentContentApiUrl: String
        get() {
            // The fallback is the same literal that selectedContentApiUrl starts with and is reset
            // to.
            return currentStreaming?.contentApiUrl ?: "https://www.radio-one.example/api/es/appbeta/streaming/net1"
        }


    var selectedStreamingUrl: String = "https://stream.radio-one.example/live/net1.mp3.m3u"
    val currentStreamingUrl: String
        get() {
            return currentStreaming?.urlAndroid ?: "https://stream.radio-one.example/live/net1.mp3.m3u"
        }

    var selectedStreamingLive: LiveBo? = null

    var selectedStation: StationItemBo? = null

    var selectedStreamingType: String = ""
    var selectedStreamingInitialized: Boolean = false
    var broadcastFirst: Boolean = false

    var requireRefreshStreaming = false

    // True when a refresh was requested and the selected URL matches none of the known streaming URLs
    val isRequireRefreshStreaming: Boolean
        get() {
             // A null station or streaming counts as a mismatch. For example, with the flag set,
             // both objects null and a selected URL other than the default, every comparison holds
             // and the result is true. If the selected URL equals the default instead, the check
             // against currentStreamingUrl fails and the result is false.
             return (requireRefreshStreaming && selectedStreamingUrl != currentStreamingUrl &&
                selectedStreamingUrl != selectedStation?.streamings?.firstOrNull()?.urlAndroid &&
                selectedStreamingUrl != selectedStation?.streamings?.firstOrNull()?.urlWeb &&
                selectedStreamingUrl != currentStreaming?.urlAndroid &&
                selectedStreamingUrl != currentStreaming?.urlWeb)
        }

    /**
     * Clearing currentStreaming here also makes both current URL getters fall back to their
     * defaults.
     */
    fun resetUrls() {
        currentStreaming = null
        selectedContentApiUrl = "https://www.radio-one.example/api/es/appbeta/streaming/net1"
        selectedStreamingUrl = "https://stream.radio-one.example/live/net1.mp3.m3u"
        selectedStreamingLive = null
        selectedStation = null
        selectedStreamingInitialized = false
        broadcastFirst = false
        requireRefreshStreaming = false
    }

}
