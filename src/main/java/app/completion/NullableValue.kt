/*
 * Boxes a possibly null value inside a non-null data class instance.
 */
package app.completion

data class Nullable<out T : Any>(
    val value: T?
)
