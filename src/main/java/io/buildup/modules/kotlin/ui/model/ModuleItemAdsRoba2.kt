/*
 * Declares no properties or methods, so an instance carries no data beyond its type.
 */
package io.buildup.modules.kotlin.ui.model

class ModuleItemAdsRoba2
