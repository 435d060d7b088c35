/*
 * Open, empty base type, so ModuleItem.data can hold subclasses such as MarkerModuleItemData.
 */
package io.buildup.modules.kotlin.domain.model

open class ModuleItemData()
