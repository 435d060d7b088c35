/*
 * Holds the immutable home screen state: news, module and cover lists, refresh and last-opened
 * data, the selected station, onboarding launch state, error state, and a pending WebView
 * geolocation request.
 */
package home.state

import app.news.NewsBo
import app.vo.ModuleVo
import app.vo.CoverVo
import app.ui.state.ErrorScreenState
import android.webkit.GeolocationPermissions

/**
 * geoLocationRequestOrigin and geolocationCallback carry a WebView geolocation prompt, and both
 * default to null; the request is answered by invoking the callback with that origin.
 */
data class HomeUiState(val newsList: List<NewsBo> = emptyList(),
                       val modulesList: List<ModuleVo> = emptyList(),
                       val refreshing: Boolean = false,
                       val lastTimeOpened: Long? = null,
                       val isUsingGeolocation: Boolean = false,
                       val geoLocationRequestOrigin: String? = null,
                       val geolocationCallback: GeolocationPermissions.Callback? = null,
                       val launchState: OnboardingState = OnboardingState.ONBOARDING,
                       val cover: List<CoverVo> = emptyList(),
                       val selectedStation: String = "",
                       val errorState: ErrorScreenState = ErrorScreenState()

)
