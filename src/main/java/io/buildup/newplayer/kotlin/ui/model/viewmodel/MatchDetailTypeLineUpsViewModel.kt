/*
 * Wraps one MatchDetailTypeLineUps so that calling the wrapper with a MatchDetailTypeFactory
 * returns that factory's Int for it.
 */
package io.buildup.newplayer.kotlin.ui.model.viewmodel

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.MatchDetailTypeFactory
import io.buildup.newplayer.kotlin.ui.model.MatchDetailTypeLineUps

class MatchDetailTypeLineUpsViewModel(
        val matchDetailTypeLineUps: MatchDetailTypeLineUps
): MatchDetailTypeViewModel() {
    /**
     * The field's declared type picks which type overload the factory runs.
     */
    override operator fun invoke(matchDetailTypeFactory: MatchDetailTypeFactory): Int = matchDetailTypeFactory.type(matchDetailTypeLineUps)

}
