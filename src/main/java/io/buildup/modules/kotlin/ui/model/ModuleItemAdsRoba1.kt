/*
 * An empty marker class with no properties, so instances differ only by type and identity.
 */
package io.buildup.modules.kotlin.ui.model

class ModuleItemAdsRoba1
