/*
 * Host-supplied callback that ApplicationContextInjector.getLastActivity forwards to; it may
 * return null.
 */
package buildup.kotlin.common.injectors

import android.app.Activity

interface GetLastActivityFromModule {
    fun getLastActivityFromModule(): Activity?
}
