package es.melrevex.group.presentationlayer.feature.broadcast_list.view.ui

import androidx.fragment.app.DialogFragment

import es.melrevex.group.presentationlayer.domain.StationItemVo

/**
 * The station picker dialog: [selected] is the station shown as chosen; the picked station comes
 * back on [callback], with whether playing it has already been asked for.
 */
class BroadcastDialogFragment : DialogFragment() {

    var callback: ((StationItemVo?, Boolean) -> Unit)? = null
    var selected: StationItemVo? = null
    var broadcastType: BroadcastListFragment.BroadcastType? = null

    companion object {
        fun newInstance() = BroadcastDialogFragment()
    }
}
