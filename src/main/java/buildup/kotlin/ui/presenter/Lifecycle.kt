package buildup.kotlin.ui.presenter

/**
 * Lifecycle: each screen gets its own linker, so its subscribers are not mixed with other screens'.
 */
fun getLifeCycleLinker() = LifeCycleLinker()
