package es.melrevex.group.presentationlayer.base

/**
 * What a screen shows: loading, or a state to render.
 */
sealed class ScreenState<out T> {
    object Loading : ScreenState<Nothing>()

    class Render<out T>(val renderState: T) : ScreenState<T>()
}
