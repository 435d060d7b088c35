package es.melrevex.group.presentationlayer.feature.notifications

/**
 * The answer to a push token request.
 */
sealed class TokenState {
    data class TokenRetrieved(val token: String) : TokenState()

    data class TokenError(val message: String?) : TokenState()
}
