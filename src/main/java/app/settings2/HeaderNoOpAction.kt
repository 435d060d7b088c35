package app.settings2

/**
 * Default onAction for ModuleListWithHeader; invoking it has no effect.
 */
internal object HeaderNoOpAction : () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
