/*
 * Wraps one MatchDetailTypeHeader so that calling the wrapper with a MatchDetailTypeFactory
 * returns that factory's Int for it.
 */
package io.buildup.newplayer.kotlin.ui.model.viewmodel

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.MatchDetailTypeFactory
import io.buildup.newplayer.kotlin.ui.model.MatchDetailTypeHeader

class MatchDetailTypeHeaderViewModel(
    val matchDetailTypeHeader: MatchDetailTypeHeader
): MatchDetailTypeViewModel() {

    /**
     * Being an operator, this runs as viewModel(factory).
     */
    override operator fun invoke(matchDetailTypeFactory: MatchDetailTypeFactory): Int = matchDetailTypeFactory.type(matchDetailTypeHeader)
}
