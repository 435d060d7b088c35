/*
 * Single-action operation run with call syntax, yielding a T.
 */
package buildup.kotlin.ui.command

interface Command<out T>
{
    operator fun invoke() : T
}
