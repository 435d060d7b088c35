/*
 * Builds the menu screen's state. requestMenu asks MenuDomainLayerBridge for the menu, and the
 * result arrives in handleCorrect or handleError, each of which publishes a Render state through
 * menuState. handleCorrect converts the received options into view objects and adds locally built
 * entries: a programming entry when one is missing, settings, about us, and a social entry at a
 * position SocialManager chooses. menuState must be read before requestMenu or either handler
 * runs, because only its getter creates the MutableLiveData they all write to.
 */
package es.melrevex.group.presentationlayer.feature.menu.viewmodel

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import es.melrevex.group.domainlayer.base.FailureBo
import es.melrevex.group.domainlayer.domain.MenuBo
import es.melrevex.group.domainlayer.domain.PageBo
import es.melrevex.group.domainlayer.feature.menu.MenuDomainLayerBridge
import es.melrevex.group.presentationlayer.BuildConfig
import es.melrevex.group.presentationlayer.R
import es.melrevex.group.presentationlayer.base.BaseMvvmViewModelRender
import es.melrevex.group.presentationlayer.base.ScreenState
import es.melrevex.group.presentationlayer.domain.MenuoptionVo
import es.melrevex.group.presentationlayer.domain.OptionVo
import es.melrevex.group.presentationlayer.domain.boToVoFailure
import es.melrevex.group.presentationlayer.domain.boToVoMenuOptionList
import es.melrevex.group.presentationlayer.feature.menu.view.state.MenuState
import es.melrevex.group.presentationlayer.feature.social_media.SocialManager

import org.koin.core.component.inject

class MenuFragmentViewModel : BaseMvvmViewModelRender<MenuDomainLayerBridge, MenuState>() {
    private val context: Context by inject()
    /**
     * The bridge supplied by the base class is cast to MenuDomainLayerBridge on first use, and a
     * bridge of any other type throws ClassCastException here.
     */
    private val menuBridge: MenuDomainLayerBridge by lazy { domainLayerBridge as MenuDomainLayerBridge }
    private lateinit var _menuState: MutableLiveData<ScreenState<MenuState>>
    val menuState: LiveData<ScreenState<MenuState>>
        get() {
            if (!::_menuState.isInitialized) {
                _menuState = MutableLiveData()
            }
            return _menuState
        }

    internal fun requestMenu() {
        // The callback sends a failure to handleError with an empty url and a success to
        // handleCorrect.
        menuBridge.requestMenu(this, { it.either({ failure -> handleError(failure, "") }, ::handleCorrect) })
        _menuState.value = ScreenState.Loading
    }

    override fun handleCorrect(correct: PageBo) {
        super.handleCorrect(correct)

        // A page that is not a MenuBo gives null menu options. If the converted list is null,
        // currentlist is null, every add below is skipped, and ShowMenu receives null.
        val currentlist = ((correct as? MenuBo)?.menuoptions.boToVoMenuOptionList())?.toMutableList()
        // This flag is set when any entry already has galvonixType "programacion", the same type
        // addProgrammingOption uses, so that entry is never added twice.
        var hasEmisora = false
        currentlist?.forEach {
            if (it.option?.galvonixType == "programacion") {
                hasEmisora = true
            }
        }

        // The programming entry is added only when the menu lacks one and the flavor is not Ecclesia
        if (!hasEmisora && !BuildConfig.FLAVOR.equals("ecclesiaGoogle")) {
            currentlist?.add(addProgrammingOption())
        }

        currentlist?.add(addSettingsOption())
        currentlist?.add(addAboutUsOption())
        val socialManager = SocialManager(context)
        // This insert runs after the other additions, so getPosition sees a list that already has
        // settings and about us appended. For example, 4 received options without programming grow
        // to 7 before the insert, and the index must then lie in 0..7 or add throws
        // IndexOutOfBoundsException.
        currentlist?.add(socialManager.getPosition(currentlist), addSocialOption())
        _menuState.value =
            ScreenState.Render(MenuState.ShowMenu(menuOptions = (currentlist)))
    }

    /**
     * Runs the base handling first, then replaces the screen state with ShowError built from the
     * converted failure.
     */
    override fun handleError(failureBo: FailureBo, url: String) {
        super.handleError(failureBo, url)
        _menuState.value =
            ScreenState.Render(
                MenuState.ShowError(failureVo = failureBo.boToVoFailure())
            )
    }

    /**
     * Only MenuBo pages are reported; any other page, or null, sends nothing.
     */
    override fun sendAnalytics(pageBo: PageBo?) {
        (pageBo as? MenuBo)?.let { menu ->
            firebaseManager.screenServed(menu.id, menu.title, null, null, menu.type, null)
        }
    }

    fun sendClickPrimaryMenuAnalytics(buttonName: String?) {
        (buttonName)?.let { firebaseManager.clickPrimaryMenu(it) }
    }

    override val domainLayerBridgeId: String
        get() = "menuDomainLayerBridge"

    private fun addAboutUsOption(): MenuoptionVo =
        MenuoptionVo(
            1235,
            option = OptionVo (
                "https://www.radio.example/api/es/appbeta/news/553463",
                null,
                "detail",
                null,
                R.drawable.ic_sobrerockfm,
                1235,
                null,
                null,
                context.getString(R.string.btn_about_us))
        )

    private fun addSettingsOption(): MenuoptionVo =
        MenuoptionVo(
            1234,
            option = OptionVo (
                null,
                null,
                "settings",
                null,
                R.drawable.ic_settings,
                1234,
                null,
                null,
                "Ajustes")
        )

    private fun addPlaylistOption(): MenuoptionVo =
        MenuoptionVo(
            null,
            option = OptionVo (
                null,
                null,
                "playlist",
                null,
                R.drawable.ic_empty_platlist,
                null,
                null,
                null,
                "Playlist")
        )

    private fun addGoalPlaylistOption(): MenuoptionVo =
        MenuoptionVo(
            null,
            option = OptionVo (
                null,
                null,
                "goal_playlist",
                null,
                R.drawable.ic_empty_platlist,
                null,
                null,
                null,
                "Playlist de goles")
        )
    private fun addProgrammingOption(): MenuoptionVo =
        MenuoptionVo(
            1234,
            option = OptionVo (
                "https://www.radio.example/api/es/appbeta/broadcastgroups/latest",
                null,
                "programacion",
                null,
                R.drawable.ic_menu_programming,
                1234,
                null,
                null,
                "Programación")
        )
    /**
     * Carries only the id and the type "social_menu", with no url, icon or title.
     */
    private fun addSocialOption(): MenuoptionVo =
        MenuoptionVo(
            9876,
            option = OptionVo (
                null,
                null,
                "social_menu",
                null,
                null,
                null,
                null,
                null,
                null
            )
        )
}
