package app.model

/** State of a cover request as the error screens show it. */
enum class CoverStatus {
    READY,
    NO_DATA,
    CONNECTION_ERROR,
    CUSTOM_ERROR
}
