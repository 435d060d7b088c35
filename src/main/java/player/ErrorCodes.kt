package player

/** media3 PlaybackException error codes by group, as their thousands digit sorts them. */
object ErrorCodes {
    val ioErrors = 2000..2999
    val parsingErrors = 3000..3999
    val decoderErrors = 4000..4999
    val audioTrackErrors = 5000..5999
    val drmErrors = 6000..6999
}
