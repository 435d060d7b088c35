package app.settings2

/**
 * Default onAction for ModuleList; invoking it has no effect.
 */
internal object NoOpAction : () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
