/*
 * Invoking this view model with a MatchDetailTypeFactory returns the Int that the factory's type
 * yields for the wrapped MatchDetailTypeEventStart; the answer comes wholly from the factory.
 */
package io.buildup.newplayer.kotlin.ui.model.viewmodel

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.MatchDetailTypeFactory
import io.buildup.newplayer.kotlin.ui.model.MatchDetailTypeEventStart

class MatchDetailTypeEventStartViewModel(val matchDetailTypeEventStart: MatchDetailTypeEventStart) : MatchDetailTypeViewModel() {
    override operator fun invoke(matchDetailTypeFactory: MatchDetailTypeFactory): Int = matchDetailTypeFactory.type(matchDetailTypeEventStart)
}
