package app.newsdetails.dialog

import app.newsdetail.fetch.ProgramDetailViewModel

/**
 * Retry callback for the detail view; each call asks the same view model to reload.
 */
internal class ReloadNewsDetailsAction<T : ProgramDetailViewModel>(val viewModel: T) :
    Function0<Unit> {
    override fun invoke() {
        viewModel.reloadNews()
    }
}
