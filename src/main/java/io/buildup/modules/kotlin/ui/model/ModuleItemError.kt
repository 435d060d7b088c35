/*
 * A stateless class with no members, so an instance signals only through its type.
 */
package io.buildup.modules.kotlin.ui.model

class ModuleItemError
