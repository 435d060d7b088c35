/*
 * Exception whose message is required and which takes no cause.
 */
package buildup.kotlin.domain

class ErrorCoroutineException(message: String): Exception(message)
