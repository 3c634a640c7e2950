/*
 * Cuts a string longer than numchars down to numchars characters and adds "...", so
 * "abcdef".truncate(3) gives "abc...".
 */
package app.timer

fun String.truncate(numchars: Int = 28) = (if(this.length > numchars) {
    val tmp = this.substring(0, numchars)
    tmp + "..."
} else this)
