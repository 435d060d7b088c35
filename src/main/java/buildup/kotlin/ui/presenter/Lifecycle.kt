package buildup.kotlin.ui.presenter

/**
 * Lifecycle
 */
val lifeCycleLinker = LifeCycleLinker()
