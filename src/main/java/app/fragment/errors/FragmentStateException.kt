package app.fragment.errors

import androidx.fragment.app.Fragment

/**
 * [variant] is accepted but does not change how the exception is built.
 */
abstract class FragmentStateException(
    variant: Int,
    fragment: Fragment,
    message: String?,
) : FragmentException(fragment, message)
