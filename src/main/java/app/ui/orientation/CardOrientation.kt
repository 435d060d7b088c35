package app.ui.orientation

/** How a news card lays out its image and text. */
enum class CardOrientation {
    HORIZONTAL,
    VERTICAL
}
