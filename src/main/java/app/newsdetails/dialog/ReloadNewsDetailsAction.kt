/*
 * Wraps a view model as a no-argument function that asks it to reload news.
 */
package app.newsdetails.dialog

import app.newsdetail.fetch.NewsDetailDialogViewModel

internal class ReloadNewsDetailsAction<T : NewsDetailDialogViewModel>(val viewModel: T) :
    Function0<Unit> {
    override fun invoke() {
        viewModel.reloadNews()
    }
}
