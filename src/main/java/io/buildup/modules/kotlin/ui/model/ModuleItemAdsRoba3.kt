/*
 * Holds no state, so any two instances are interchangeable apart from object identity.
 */
package io.buildup.modules.kotlin.ui.model

class ModuleItemAdsRoba3
