package es.melrevex.group.domainlayer.base

/**
 * Why a request failed: the HTTP status when the server answered, and a message.
 */
data class FailureBo(val code: Int? = null, val message: String? = null)
