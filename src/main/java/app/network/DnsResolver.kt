package app.network

import app.dns.HostResolver
import java.net.InetAddress
import java.net.UnknownHostException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

/** Resolves host names with the system resolver and hands out null sessions. */
internal class DnsResolver : Resolver, HostResolver {

    /** Resolves a hostname to all of its addresses. */
    override fun lookup(hostname: String): List<InetAddress> {
        return try {
            // Only NullPointerException is converted; UnknownHostException and other lookup errors
            // propagate unchanged.
            InetAddress.getAllByName(hostname).toList()
        } catch (e: NullPointerException) {
            // Reported as an unknown host, keeping the original exception as the cause
            val uhe = UnknownHostException("Broken system behaviour for dns lookup of $hostname")
            uhe.initCause(e)
            throw uhe
        }
    }

    /**
     * The callback is ignored, and close does nothing, because this class holds no state.
     */
    override fun setCallback(callback: Resolver.Callback?) {}

    override fun close() {}

    /** Construct a null session. */
    override fun createSession(kemId: Int, kdfId: Int): Session {
        // Both ids are ignored, and every call returns a new NullSession.
        return NullSession()

    }

    companion object {
        /**
         * Starts [block] on [receiver] in a cancellable way. If starting fails, the failure
         * is passed to [completion] and rethrown.
         */
        @OptIn(InternalCoroutinesApi::class)
        fun <R : Continuation<*>, T> startCoroutineCancellable(
            block: suspend R.() -> T,
            receiver: R,
            completion: Continuation<T>
        ) {
            try {
                block.createCoroutineUnintercepted(receiver, completion).intercepted()
                    .resumeCancellableWith(Result.success(Unit), null)
            } catch (e: Throwable) {
                // Completion gets the failure before the rethrow, so it is not left without a
                // result when starting throws.
                completion.resumeWith(Result.failure(e))
                throw e
            }
        }

        /** Gets a string representation of a KEM code. */
        fun kemName(kemId: Int): String {
            // Id 2 maps to KEM_UNKNOWN, while any unlisted id, such as 0 or 7, gives UNRECOGNIZED.
            return when (kemId) {
                3 -> "DHKEM_X25519_HKDF_SHA256"
                4 -> "DHKEM_P256_HKDF_SHA256"
                5 -> "DHKEM_P384_HKDF_SHA384"
                6 -> "DHKEM_P521_HKDF_SHA512"
                2 -> "KEM_UNKNOWN"
                else -> "UNRECOGNIZED"
            }
        }
    }
}
