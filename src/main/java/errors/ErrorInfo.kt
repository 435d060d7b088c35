package errors

/** What went wrong in a request, as the error mappers read it. */
sealed class ErrorInfo {
    class Connection(val cause: Throwable? = null) : ErrorInfo()
    class Unknown(val cause: Throwable? = null) : ErrorInfo()
}
