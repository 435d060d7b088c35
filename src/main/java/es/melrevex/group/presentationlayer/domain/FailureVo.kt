package es.melrevex.group.presentationlayer.domain

import es.melrevex.group.domainlayer.base.FailureBo

/**
 * A failed request, as a screen shows it.
 */
data class FailureVo(val code: Int? = null, val message: String? = null)

fun FailureBo.boToVoFailure(): FailureVo = FailureVo(code, message)
