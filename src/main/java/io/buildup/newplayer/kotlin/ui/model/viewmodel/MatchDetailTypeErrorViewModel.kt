/*
 * Wraps a MatchDetailTypeError so that code holding only a MatchDetailTypeViewModel can, through
 * invoke, get the Int that MatchDetailTypeFactory.type gives for it.
 */
package io.buildup.newplayer.kotlin.ui.model.viewmodel

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.MatchDetailTypeFactory
import io.buildup.newplayer.kotlin.ui.model.MatchDetailTypeError

class MatchDetailTypeErrorViewModel(val matchDetailTypeError: MatchDetailTypeError) : MatchDetailTypeViewModel() {
    override operator fun invoke(matchDetailTypeFactory: MatchDetailTypeFactory): Int = matchDetailTypeFactory.type(matchDetailTypeError)
}
