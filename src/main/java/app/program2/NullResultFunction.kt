package app.program2

/**
 * Function that ignores its argument and always returns null.
 */
object NullResultFunction : Function1<Any?, Any?> {
    /**
     * Returns null for every input, including null itself.
     */
    override fun invoke(value: Any?): Any? = null
}
