package app.timer

/** The player's handler of a station picked by id: the last view model to set it plays that station. */
object StationMapper {
    var listener: ((String) -> Unit)? = null
}
