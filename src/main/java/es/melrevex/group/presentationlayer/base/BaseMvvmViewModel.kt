package es.melrevex.group.presentationlayer.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import es.melrevex.group.domainlayer.base.BaseDomainLayerBridge

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope

import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

/**
 * A view model that talks to the domain layer through bridge [B] and renders states [S]. It is
 * the scope of the bridge requests, which end with the view model.
 */
abstract class BaseMvvmViewModel<B : BaseDomainLayerBridge, S> : ViewModel(), KoinComponent, CoroutineScope {

    /**
     * The name the bridge is registered under in Koin.
     */
    abstract val domainLayerBridgeId: String

    /**
     * Looked up on first use, by [domainLayerBridgeId].
     */
    protected val domainLayerBridge: BaseDomainLayerBridge by lazy {
        getKoin().get<BaseDomainLayerBridge>(named(domainLayerBridgeId))
    }

    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext
}
