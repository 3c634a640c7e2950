/*
 * Groups a refresh interval, a starting value and a function producing new T values.
 */
package app.model

data class Refresher<T>(
    val interval: Double,
    val initialValue: T,
    val onRefresh: () -> T,
)
