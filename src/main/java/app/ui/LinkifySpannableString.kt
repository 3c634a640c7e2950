/*
 * Runs Android Linkify over a text and returns the URL links it finds, each with its start and end
 * offsets. The subclass copies every span set on it into a side list and drops entries when a span
 * is removed, so the links can be read back once Linkify finishes.
 */
package app.ui

import android.os.Build
import android.text.SpannableString
import android.text.style.URLSpan
import android.text.util.Linkify

class LinkifySpannableString(source: CharSequence) : SpannableString(source) {
    /**
     * Mirror of the spans set on this string, with the offsets passed at the time each was set.
     */
    private val spans = mutableListOf<SpanEntry>()

    private fun collectUrlSpans(): List<LinkInfo> {
        return spans.filter { it.span is URLSpan }
            .map { entry ->
                val urlSpan = entry.span as URLSpan
                LinkInfo(
                    url = urlSpan.url,
                    start = entry.start,
                    end = entry.end
                )
            }
    }

    override fun removeSpan(what: Any?) {
        super.removeSpan(what)
        spans.removeAll { it.span == what }
    }

    override fun setSpan(what: Any?, start: Int, end: Int, flags: Int) {
        super.setSpan(what, start, end, flags)
        spans.add(SpanEntry(span = what, start = start, end = end))
    }

    private class SpanEntry(
        val span: Any?,
        val start: Int,
        val end: Int
    )

    companion object {
        fun linkifyText(text: String): List<LinkInfo> {
            val builder = LinkifySpannableString(text)

            // The addLinks overload that takes a URLSpan factory exists only from API 29.
            if (Build.VERSION.SDK_INT >= 29) {
                Linkify.addLinks(builder, Linkify.ALL) { string ->
                    URLSpan(string)
                }
            } else {
                Linkify.addLinks(builder, Linkify.ALL)
            }

            // Only URLSpan entries are reported; other recorded span types are skipped.
            return builder.collectUrlSpans()
        }
    }
}
