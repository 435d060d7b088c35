package app.station.state

import station.Station

//region ── UI State (immutable) ───────────────────
data class StationUiState(
    val stationList: List<Station>? = emptyList(), // lista completa
    val filteredList: List<Station>? = emptyList(), // lista filtrada
    val selectedStation: Int? = null // emisora seleccionada
)
//endregion
