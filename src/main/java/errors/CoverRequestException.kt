package errors

/** A failed request to the content service, with what went wrong. */
class CoverRequestException(val error: ErrorInfo) : Exception(error.toString())
