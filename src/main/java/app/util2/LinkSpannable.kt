/*
 * Finds links in plain text by running Linkify on a spannable that records each span as it is set
 * or removed. The URL spans left over are then read back as text and URL pairs, in the order they
 * were added.
 */
package app.util2

import android.os.Build
import android.text.SpannableString
import android.text.style.URLSpan
import android.text.util.Linkify

// Records every span set on the text so the URL spans added by Linkify can be read back.
internal class LinkSpannable(source: CharSequence) : SpannableString(source) {
  private val spans = mutableListOf<LinkSpannable.SpanInfo>()

  companion object {
    fun detectLinks(text: String): List<LinkDetectorResult> {
      val spannable = LinkSpannable(text)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        // From Android Q, Linkify accepts a span factory, and here it builds plain URLSpans.
        Linkify.addLinks(spannable, Linkify.ALL) { str -> createUrlSpan(str!!) }
      else Linkify.addLinks(spannable, Linkify.ALL)
      return spannable.collectLinks()
    }

    private fun createUrlSpan(str: String): URLSpan = URLSpan(str)
  }

  override fun setSpan(what: Any?, start: Int, end: Int, flags: Int) {
    super.setSpan(what, start, end, flags)
    spans.add(SpanInfo(what, start, end))
  }

  override fun removeSpan(what: Any?) {
    super.removeSpan(what)
    // Keeps the record in step with the text, so a span that Linkify removes later is not
    // reported.
    spans.removeAll { it.span == what }
  }

  private fun collectLinks(): List<LinkDetectorResult> = spans
    .filter { it.span is URLSpan }
    .map {
      LinkDetectorResult(
        text = subSequence(it.start, it.end).toString(),
        link = (it.span as URLSpan).url
      )
    }

  private inner class SpanInfo(
    val span: Any?,
    val start: Int,
    val end: Int,
  )
}
