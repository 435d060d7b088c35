package app.bottomsheet

/** Told when its screen comes back to the foreground. */
interface ResumeListener {
    fun onResume()
}
