package es.melrevex.group.presentationlayer.feature.main.view.state

/**
 * The tab the main screen shows; the news and programmes tabs show the channel at [url].
 */
sealed class MainState {
    object ShowHomeFragment : MainState()

    data class ShowNewsFragment(val url: String) : MainState()

    data class ShowProgramsFragment(val url: String) : MainState()

    object ShowMenuFragment : MainState()
}
