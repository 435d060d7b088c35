package app.settings2

/**
 * Default onClickStations for ModuleList; invoking it has no effect.
 */
internal object NoOpAction : () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
