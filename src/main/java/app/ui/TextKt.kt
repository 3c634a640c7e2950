/*
 * Renders TextSpec values in Compose. TextFromSpec shows a plain spec as a simple Text and builds
 * an annotated string with addSpec when the spec has children or is bold. addSpec appends the text
 * once, then styles each child's span recursively and marks URL spans. In the bold case,
 * ClickableText looks up the URL annotation at the tapped offset and passes it to onUrlClick,
 * which by default opens it with an ACTION_VIEW intent.
 */
package app.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import app.status.FontStyle
import app.status.TextSpec

@Composable
fun TextFromSpec(
    spec: TextSpec,
    modifier: Modifier = Modifier,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    style: TextStyle? = null,
    context: Context = LocalContext.current,
    textAlign: TextAlign? = null,
    onUrlClick: (String) -> Unit = {
        context.startActivity(Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(it) })
    }
) {
    // Font padding is turned off first and the caller's style is merged on top. Merging a null
    // style keeps this base unchanged.
    val actualStyle = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)).merge(style)
    if (spec.children != null || spec.bold) {
        val annotatedText = buildAnnotatedString { addSpec(spec, actualStyle, context = context) }

        if (spec.bold) {
            // The paragraph style here carries only the alignment. Fonts, colors and links come
            // from the spans that addSpec adds.
            @Suppress("DEPRECATION")
            ClickableText(
                text = annotatedText,
                modifier = modifier,
                overflow = overflow,
                maxLines = maxLines,
                style = if (textAlign != null) TextStyle(textAlign = textAlign) else TextStyle.Default,
                onClick = {
                    annotatedText.getStringAnnotations(tag = "URL", start = it, end = it)
                        .firstOrNull()?.let { stringAnnotation -> onUrlClick(stringAnnotation.item) }
                },
            )
        } else {
            Text(
                text = annotatedText,
                modifier = modifier,
                textAlign = textAlign,
                overflow = overflow,
                maxLines = maxLines,
            )
        }
    } else {
        // Here the spec's font style is the base, so any field the caller's style sets overrides
        // it.
        Text(
            text = spec.text,
            modifier = modifier,
            textAlign = textAlign,
            overflow = overflow,
            maxLines = maxLines,
            style = spec.style.toComposeTextStyle(context).merge(actualStyle),
        )
    }
}

@Composable
@SuppressLint("ComposableNaming")
fun AnnotatedString.Builder.addSpec(
    spec: TextSpec,
    style: TextStyle? = null,
    range: IntRange? = null,
    context: Context,
) {
    // A root call (null range) appends the text and applies the spec style merged with the caller
    // style from 0 to the text length. Child calls append nothing and only add their own style
    // over the given range.
    val textStyle = spec.style.toComposeTextStyle(context).toSpanStyle()
    val textStyleRange = range?.first ?: 0
    val textStyleEnd = range?.last ?: spec.text.length
    val appliedStyle = textStyle.merge(style?.toSpanStyle())
    if (range == null) {
        this.append(spec.text)
        this.addStyle(appliedStyle, textStyleRange, textStyleEnd)
    } else {
        this.addStyle(textStyle, textStyleRange, textStyleEnd)
    }
    // The URL annotation covers the same span as the style, so a tap anywhere inside it finds the
    // link.
    spec.url?.let { url -> addStringAnnotation("URL", annotation = url, start = textStyleRange, end = textStyleEnd) }
    spec.children?.forEach { child ->
        val localIdx = spec.text.indexOf(child.text)
        // Offsets add up through nesting. For parent "Pay now" with child "now", indexOf gives 4,
        // so the child spans 4 to 7. A grandchild is then offset from 4.
        val childIdx = textStyleRange + localIdx
        val childEndIdx = childIdx + child.text.length
        // A child whose text is missing gets -1 and is skipped. Only its first occurrence in the
        // parent is styled.
        if (localIdx >= 0) {
            // The range end is exclusive: it is used directly as the end of the child's style.
            addSpec(child, range = childIdx..childEndIdx, context = context)
        }
    }
}

/**
 * Maps color through the context, size as sp and the font family. Other TextStyle fields stay at
 * their defaults.
 */
@Composable
fun FontStyle.toComposeTextStyle(context: Context = LocalContext.current): TextStyle =
    TextStyle(
        color = color.toComposeColor(context),
        fontSize = size.sp,
        fontFamily = font.getFontFamily(context),
    )
