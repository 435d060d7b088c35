/*
 * Wraps one MatchDetailTypeEventTeam2 so that calling the wrapper with a MatchDetailTypeFactory
 * returns that factory's Int for it.
 */
package io.buildup.newplayer.kotlin.ui.model.viewmodel

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.MatchDetailTypeFactory
import io.buildup.newplayer.kotlin.ui.model.MatchDetailTypeEventTeam2

class MatchDetailTypeEventTeam2ViewModel(
    val matchDetailTypeEventTeam2: MatchDetailTypeEventTeam2
): MatchDetailTypeViewModel() {

    /**
     * The field's declared type picks which type overload the factory runs.
     */
    override operator fun invoke(matchDetailTypeFactory: MatchDetailTypeFactory): Int = matchDetailTypeFactory.type(matchDetailTypeEventTeam2)
}
