/*
 * Holds a single read-only text value, which may be null.
 */
package io.buildup.modules.kotlin.ui.model

class ModuleItemLayoutSection(val text: String?)
