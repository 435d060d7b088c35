package app.newsui

/** How a news list lays out its cards: a row of fixed-size cards, or a column of full-width ones. */
enum class NewsListType {
    HORIZONTAL,
    VERTICAL
}
