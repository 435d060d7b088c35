/*
 * Callable action that sets the view model's consent state to require consent, retrying whenever
 * another writer changes the state between the read and the swap.
 */
package app.consent.viewmodel

import consent.ConsentState

class ResetConsentAction(val viewModel: ConsentViewModel, ) : () -> Unit {
    override fun invoke() {
        while (true) {
            val value = viewModel.state.value
            if (viewModel.state.compareAndSet(value, ConsentState(requiredConsent = true))) {
                return
            }
        }
    }
}
