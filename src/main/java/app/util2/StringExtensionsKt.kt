/*
 * String helpers for changing the case of the first character and for putting spaces around
 * numbers.
 */
package app.util2

import java.util.Locale

public fun String.capitalize(): String = if (isNotEmpty()) {
    val firstChar = this[0]
    if (firstChar.isLowerCase()) {
        buildString {
            // Uses title case rather than upper case, which matters for letters that have a
            // separate title form.
            val titleChar = firstChar.titlecase()
            append(titleChar)
            append(substring(1))
        }
    } else {
        this
    }
} else {
    this
}

/**
 * Lowercases with the root locale, so the result does not depend on the device language.
 */
public fun String.decapitalize(): String = if (isNotEmpty()) {
    "${this[0].toString().lowercase(Locale.ROOT)}${substring(1)}"
} else {
    this
}

// Drops all whitespace, then surrounds every number with single spaces.
public fun String.extractNumbers(): String {
  val cleanedText = buildString {
    for (char in this@extractNumbers) {
      if (!char.isWhitespace()) {
        append(char)
      }
    }
  }
  // Each signed integer or decimal, such as "-2.5", gets a space on both sides, and trim then
  // drops the outer spaces.
  val separate = cleanedText.replace("(-?[0-9]+\\.?[0-9]*)".toRegex()) { " ${it.value} " }
  return separate.trim()
}
