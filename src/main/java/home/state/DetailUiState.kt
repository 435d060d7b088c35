/*
 * Holds the single news item for a detail screen, which is null by default.
 */
package home.state

import app.news.NewsBo

data class DetailUiState(val news: NewsBo? = null)
