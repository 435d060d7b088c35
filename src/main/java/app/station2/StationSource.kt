package app.station2

import station.RadioStationDto

/** The local stations, from wherever they come. */
interface StationSource {
    suspend fun fetchStations(): List<RadioStationDto>
}

/** The server's station list. */
interface StationRemoteSource {
    suspend fun getStations(): List<StationItemDto>
}

/** A station as the server sends it; track is its logo's address. */
data class StationItemDto(val id: String?, val name: String?, val streamUrl: String?, val track: String?)
