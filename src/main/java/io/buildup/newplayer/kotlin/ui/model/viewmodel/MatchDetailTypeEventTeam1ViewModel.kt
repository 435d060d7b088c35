/*
 * Wraps one MatchDetailTypeEventTeam1 so that calling the wrapper with a MatchDetailTypeFactory
 * returns that factory's Int for it.
 */
package io.buildup.newplayer.kotlin.ui.model.viewmodel

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.MatchDetailTypeFactory
import io.buildup.newplayer.kotlin.ui.model.MatchDetailTypeEventTeam1

class MatchDetailTypeEventTeam1ViewModel(
    val matchDetailTypeEventTeam1: MatchDetailTypeEventTeam1
): MatchDetailTypeViewModel() {
    /**
     * The field's declared type picks which type overload the factory runs.
     */
    override operator fun invoke(matchDetailTypeFactory: MatchDetailTypeFactory): Int = matchDetailTypeFactory.type(matchDetailTypeEventTeam1)
}
