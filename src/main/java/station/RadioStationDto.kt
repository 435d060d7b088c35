package station

import streaming.StreamSource

/** A local station as the server lists it: its slug, dial name, logo and stream. */
data class RadioStationDto(
    val id: String,
    val title: String,
    val image: String,
    val source: StreamSource?,
)
