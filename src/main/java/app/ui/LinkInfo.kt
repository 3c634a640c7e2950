/*
 * Holds a URL with start and end positions as an equatable value.
 */
package app.ui

data class LinkInfo(val url: String, val start: Int, val end: Int)
