/*
 * Runnable that, for kind 0, counts a shared countdown down by one under its lock and completes it
 * when the count reaches zero.
 */
package app.counter

class CountdownTask(
    val target: Any?,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val countdown = target as Countdown
                synchronized(countdown.lock) {
                    if (countdown.finished) {
                        return
                    }

                    // Decrements and stores in one step: from 1 this yields 0 and completes, while
                    // from 0 it yields -1 and records an error instead.
                    val remainingTime = (countdown.remaining - 1).also { countdown.remaining = it }
                    if (remainingTime <= 0) {
                        if (remainingTime < 0) {
                            val illegalStateException = IllegalStateException()
                            synchronized(countdown.lock) { countdown.error = illegalStateException }
                        } else {
                            countdown.complete()
                        }
                    }
                }
            }
            // Any other kind always fails.
            else -> throw NullPointerException()
        }
    }
}
