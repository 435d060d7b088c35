/*
 * Declares no properties, so the type of an instance is its only information.
 */
package io.buildup.modules.kotlin.ui.model

class ModuleItemEmpty
