/*
 * Shorthand that wraps a value in a WeakRef for use with Kotlin's by delegation.
 */
@file:JvmName("WeakRefKt")

package buildup.kotlin.common.extensions

fun <T> weak(value: T?) = WeakRef(value)
