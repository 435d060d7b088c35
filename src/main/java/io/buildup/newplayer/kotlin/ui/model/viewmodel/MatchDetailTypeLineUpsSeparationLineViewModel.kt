/*
 * Wraps one MatchDetailTypeLineUpsSeparationLine so that calling the wrapper with a
 * MatchDetailTypeFactory returns that factory's Int for it.
 */
package io.buildup.newplayer.kotlin.ui.model.viewmodel

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.MatchDetailTypeFactory
import io.buildup.newplayer.kotlin.ui.model.MatchDetailTypeLineUpsSeparationLine

class MatchDetailTypeLineUpsSeparationLineViewModel(
    val matchDetailTypeLineUpsSeparationLine: MatchDetailTypeLineUpsSeparationLine
): MatchDetailTypeViewModel() {
    /**
     * The field's declared type picks the factory overload, so the Int depends only on the
     * factory.
     */
    override operator fun invoke(matchDetailTypeFactory: MatchDetailTypeFactory): Int = matchDetailTypeFactory.type(matchDetailTypeLineUpsSeparationLine)
}
