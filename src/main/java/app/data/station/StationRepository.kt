package app.data.station

/** The stations the player can tune to. */
interface StationRepository
