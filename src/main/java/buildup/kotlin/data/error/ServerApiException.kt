/*
 * Common base for API exceptions, usable only through a subclass.
 */
package buildup.kotlin.data.error

abstract class ServerApiException: Exception()
