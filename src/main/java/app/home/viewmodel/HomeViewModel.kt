/*
 * Keeps the home screen's state in a single StateFlow that the view model alone writes and the UI
 * only reads. At construction it starts collecting the home cover flow on the IO dispatcher. Each
 * emission becomes either a list of modules with ads inserted or an error state. During
 * construction it also starts autoplay once per process and records itself in
 * HomeViewModelRegistry. The remaining methods each change one part of the state or start playback
 * of a single item.
 */
package app.home.viewmodel

import androidx.lifecycle.viewModelScope
import app.ads.AdsManager
import app.alarm.AlarmScheduler
import app.analytics.PlayerEventSink
import app.audio.AudioItem
import callbacks.HomeViewModelCallbacks
import app.model.ContentCategory
import app.model.CoverStatus
import dispatch.AppDispatchers
import errors.ErrorMapper
import app.ui.state.ErrorScreenState
import home.state.HomeUiState
import home.state.OnboardingState
import app.cover.CoverSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.mapper.toModuleVo
import app.mapper2.toEpisode
import app.mapper2.toMediaItem
import media.MediaItemUtils
import app.vo.ModuleVo
import player.UiMediaManager
import player.ui.BaseViewModel
import preferences2.PreferencesManager
import registry.HomeViewModelRegistry
import result.FetchResult
import timber.log.Timber

/**
 * Implements HomeViewModelCallbacks, so code outside this class can push cover errors into the
 * same error state that the fetch uses.
 */
class HomeViewModel(
    private val getHomeCoverUseCase: CoverSource,
    private val preferencesManager: PreferencesManager,
    private val notificationManager: AlarmScheduler,
    val uiMediaManager: UiMediaManager,
    val adsManager: AdsManager,
    private val analyticsManager: PlayerEventSink,
    private val coroutineDispatchers: AppDispatchers,
) : BaseViewModel(), HomeViewModelCallbacks {


    val appName = "Lumen"
    /**
     * Every state change goes through update on this private flow, and uiState exposes the same
     * flow as read-only.
     */
    private val _uiState = MutableStateFlow(HomeUiState())
    val uiState: StateFlow<HomeUiState> get() = _uiState






    /**
     * Sends errors reported through the callback interface to showError, so they appear the same
     * way as fetch failures.
     */
    override fun onError(status: CoverStatus) {
       showError(status)
    }


    init {

        // The collection runs in viewModelScope and is cancelled when the view model is cleared,
        // so no emissions arrive after that.
        viewModelScope.launch(coroutineDispatchers.io) {
            val resultHomeCover =
                getHomeCoverUseCase.fetchCover()

            // Because collectLatest is used, a new emission cancels any work still running for the
            // previous one.
            resultHomeCover.collectLatest { response ->
                when (response) {
                    is FetchResult.FetchFailure -> {
                        // Only errorState changes here, so modules loaded earlier stay in the
                        // state under the error.
                        val errorStatus = ErrorMapper.toCoverStatus(response.error)
                        showError(errorStatus)
                        Timber.tag("HomeViewModel").e("GetHomeCoverUseCase failed")

                    }

                    is FetchResult.FetchSuccess -> {
                        Timber.tag("HomeViewModel").e("Success")
                        // Each item is turned into an episode and then a module. Modules whose
                        // template is Unknown are dropped, so five items with one Unknown give
                        // four modules.
                        val modules = response.data
                            .map { toModuleVo(it.toEpisode()) }
                            .map { module ->
                                if (appName == "Tiempo de Juego" && module.template == ContentCategory.FeaturedProgramsBanner) {
                                    // Filtrar únicamente los submódulos con section == "deportes"
                                    val filteredSubModules =
                                        module.subModules.filter { it.section == "deportes" }
                                    if (filteredSubModules.isNotEmpty()) {
                                        // Nuevo módulo con la misma plantilla y solo los submódulos filtrados
                                        ModuleVo(template = module.template, subModules = filteredSubModules)
                                    } else {
                                        // Va a terminar siendo filtrado por el template Unknown
                                        ModuleVo(template = ContentCategory.Unknown)
                                    }
                                } else {
                                    module
                                }
                            }
                            .filter { it.template != ContentCategory.Unknown }

// Valida si la lista filtrada tiene elementos
                        if (modules.isNotEmpty()) {
                            // Llamada a ads
                            _uiState.update { it.copy(errorState = ErrorScreenState()) }
                            // The error is cleared in a separate update before the modules are
                            // set, so a collector can briefly see no error while the old modules
                            // are still shown.
                            _uiState.update {
                                it.copy(
                                    modulesList = adsManager.insertAds(
                                        modules
                                    )
                                )
                            }
                        }else{
                            // An empty list after filtering is shown as NO_DATA, and any earlier
                            // modules are kept.
                            showError(CoverStatus.NO_DATA)
                        }


                    }
                }
            }
        }


       // This runs synchronously in init, before the cover fetch finishes. The flag is set even
       // when autoplay is off or no controller exists, so later instances skip this block.
       if(!appStarted){
           if(preferencesManager.isAutoplayEnabled()){

           val mediaController = uiMediaManager.getMediaController()
           mediaController?.run{
               // prepare comes before play so that the controller loads its current media before
               // playback starts.
               prepare()
               play()
           }
           }
           appStarted = true

       }

        // Each new instance replaces the one stored before, so the registry always points at the
        // latest home view model.
        HomeViewModelRegistry.current = this
    }

    /**
     * Copies the state and changes only launchState.
     */
    fun setPlayerState( launchState: OnboardingState) {
        _uiState.update {
            it.copy(
                launchState = launchState
            )
        }
    }

    /**
     * Copies the station title from preferences into selectedStation.
     */
    fun loadUserName() {
        val stationTitle = preferencesManager.getStationTitle()
        _uiState.update { it.copy(selectedStation = stationTitle ) }

    }

    /**
     * Sets the given status with the visible flag set to true and leaves the modules as they are.
     */
    fun showError(status: CoverStatus) {
        _uiState.update { it.copy(errorState = ErrorScreenState(status,true)) }
    }

    /**
     * Runs in viewModelScope on its default main dispatcher. It resolves the stream with a fixed
     * client string and passes a one-item list to play with the second argument set to true.
     */
    fun playAudioFromModule(audioItem: AudioItem) {
        viewModelScope.launch {
            val mediaItem = audioItem.toMediaItem()

            val mediaItemDataNoCache = MediaItemUtils.resolveStream(mediaItem, "APP-LUMEN-ANDROID")
            uiMediaManager.play(listOf(mediaItemDataNoCache), true)
        }
    }

    companion object {
        /** Set by the first home view model of the process, so playback is restored once per start. */
        private var appStarted = false
    }
}
