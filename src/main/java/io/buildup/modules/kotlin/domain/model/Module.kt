/*
 * Groups ModuleItem entries under a nullable title and a non-null container string.
 */
package io.buildup.modules.kotlin.domain.model

class Module(
    val title: String?,
    val container: String,
    val items: List<ModuleItem>
)
