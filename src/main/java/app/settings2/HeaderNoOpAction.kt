package app.settings2

/**
 * Default onClickStations for ModuleListWithHeader; invoking it has no effect.
 */
internal object HeaderNoOpAction : () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
