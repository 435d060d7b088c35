/*
 * Turns one Screen into a click handler. The dispatcher is itself a () -> Unit, so it can be
 * passed anywhere a no-argument callback is expected. Invoking it runs only the callback paired
 * with the screen fixed at construction, so each target screen needs its own instance.
 */
package app.navigation2

import app.navigation.Screen

/**
 * Every callback must be supplied, even though a given instance will only ever run one of them.
 */
class ActionDispatcher(val action: Screen,
                       val onClickHome: ()-> Unit,
                       val onClickRaC: ()-> Unit,
                       val onClickPodcast: ()-> Unit,
                       val onClickTalviVo: ()-> Unit,
                       val onClickTdj: ()-> Unit,
                       val onClickBrarilio: ()-> Unit,
                       val onClickResults: ()-> Unit,
                       val onClickMenu: ()-> Unit,
                       val onClickObtaZa: ()-> Unit,
                       val onClickFendenixMotel: ()-> Unit,
                       val onClickBeldaNor: ()-> Unit,
                       val onClickDJs: ()-> Unit,
                       val onClickJaviYMar: ()-> Unit,
                       val onClickMateoYAndres: ()-> Unit,
                       val onClickInterviews: ()-> Unit
                       ): () -> Unit{

    override fun invoke(){
        // A screen with no branch here falls to the empty else and nothing happens, so a new
        // screen needs both a constructor parameter and a branch.
        when(action){
            Screen.Home -> onClickHome.invoke()
            Screen.RaC -> onClickRaC.invoke()
            Screen.Podcast -> onClickPodcast.invoke()
            Screen.TalviVo -> onClickTalviVo.invoke()
            Screen.Tdj -> onClickTdj.invoke()
            Screen.Brarilio -> onClickBrarilio.invoke()
            Screen.Results -> onClickResults.invoke()
            Screen.Menu -> onClickMenu.invoke()
            Screen.ObtaZa -> onClickObtaZa.invoke()
            Screen.BeldaNor -> onClickBeldaNor.invoke()
            Screen.DJs -> onClickDJs.invoke()
            Screen.JaviYMar -> onClickJaviYMar.invoke()
            Screen.FendenixMotel -> onClickFendenixMotel.invoke()
            Screen.MateoYAndres -> onClickMateoYAndres.invoke()
            Screen.Interviews -> onClickInterviews.invoke()
            else -> {}
        }
    }
}
