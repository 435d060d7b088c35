package app.fragment.errors

import androidx.fragment.app.Fragment

/**
 * Base exception that carries the [fragment] it was raised for.
 */
abstract class FragmentException(
    val fragment: Fragment,
    message: String?,
) : RuntimeException(message)
