/*
 * Common base for the match detail wrappers, so a mixed list can ask each item for its Int.
 */
package io.buildup.newplayer.kotlin.ui.model.viewmodel

import io.buildup.newplayer.kotlin.ui.adapter.holder.factory.MatchDetailTypeFactory

abstract class MatchDetailTypeViewModel {
    /**
     * Each subclass passes its own model to the factory.
     */
    abstract operator fun invoke(matchDetailTypeFactory: MatchDetailTypeFactory): Int
}
