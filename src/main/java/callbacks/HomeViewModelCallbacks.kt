package callbacks

import app.model.CoverStatus

/** What the home screen's helpers report back to its view model. */
interface HomeViewModelCallbacks {
    fun onError(status: CoverStatus)
}
