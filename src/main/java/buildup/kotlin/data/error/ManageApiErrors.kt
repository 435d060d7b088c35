/*
 * Turns any exception from the data layer into a DomainError, where connection failures become
 * NotInternetDomainError and everything else becomes GenericDomainError.
 */
package buildup.kotlin.data.error

import buildup.kotlin.domain.DomainError
import buildup.kotlin.domain.GenericDomainError
import buildup.kotlin.domain.NotInternetDomainError
import java.net.ConnectException

open class ManageApiErrors {

    fun mapException(exception: Exception): DomainError {
        return exception.run {
            when {
                this is ServerConnectionApiException -> NotInternetDomainError
                this is Server500ApiException -> GenericDomainError
                this is Server4xxApiException -> GenericDomainError
                // This check runs only after the type checks, so a ConnectException wrapped as the
                // cause still counts as no connection.
                this.cause is ConnectException -> NotInternetDomainError
                else -> GenericDomainError
            }
        }
    }
}
