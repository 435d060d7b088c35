package es.melrevex.group.presentationlayer.feature.broadcast_list.view.ui

import androidx.fragment.app.Fragment

/**
 * The list of stations.
 */
class BroadcastListFragment : Fragment() {

    /**
     * What picking a station does: SELECTED_STATION makes it the station the player plays.
     */
    enum class BroadcastType {
        SELECTED_STATION
    }
}
