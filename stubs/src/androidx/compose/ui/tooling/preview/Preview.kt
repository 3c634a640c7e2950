// Stand-in for androidx.compose.ui:ui-tooling-preview (Preview, PreviewParameter,
// PreviewParameterProvider), which the registry does not serve. Only the members the app's
// @Preview functions and preview providers use; the IDE's preview renderer reads them, nothing
// in the app does.
package androidx.compose.ui.tooling.preview

import kotlin.reflect.KClass

/** Marks a @Composable function for the IDE's preview. */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.ANNOTATION_CLASS, AnnotationTarget.FUNCTION)
@Repeatable
annotation class Preview(
    val name: String = "",
    val group: String = "",
    val showBackground: Boolean = false,
    val backgroundColor: Long = 0,
    val widthDp: Int = -1,
    val heightDp: Int = -1,
    val showSystemUi: Boolean = false,
)

/** A preview parameter's values come from provider, at most limit of them. */
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class PreviewParameter(
    val provider: KClass<out PreviewParameterProvider<*>>,
    val limit: Int = Int.MAX_VALUE,
)

/** The values a @PreviewParameter takes in the preview. */
interface PreviewParameterProvider<T> {
    val values: Sequence<T>
    val count get() = values.count()
}
