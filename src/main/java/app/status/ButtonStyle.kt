package app.status

import app.theme.Color
import vm.AppResources

private val White: Color = Color.Fixed(app.color.Color(255, 255, 255, 255))
private val Transparent: Color = Color.Fixed(app.color.Color(255, 255, 255, 0))

/**
 * Colours of a button in its enabled and disabled states, and the text style of its label.
 */
sealed class ButtonStyle(
    val backgroundColor: Color,
    val contentColor: Color,
    val disabledBackgroundColor: Color,
    val disabledContentColor: Color,
    val borderColor: Color = backgroundColor,
    val disabledBorderColor: Color = disabledBackgroundColor,
) {
    /** Label text in the content colour. */
    open val textStyle: FontStyle
        get() = FontStyle(contentColor, AppResources.FontResources.fontB, TextRole.Headline)

    /** Solid buttons. */
    sealed class Filled(backgroundColor: Color, contentColor: Color) : ButtonStyle(
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        disabledBackgroundColor = AppResources.StringResources.disabledColor,
        disabledContentColor = White,
    ) {
        data object Primary : Filled(AppResources.StringResources.buttonAccent, White)
    }

    /** A dialog's ordinary choice. */
    data object Normal : ButtonStyle(
        Transparent, AppResources.StringResources.buttonAccent, Transparent, AppResources.StringResources.disabledColor,
    )

    /** A dialog's way out. */
    data object Cancel : ButtonStyle(
        Transparent, AppResources.StringResources.textColor, Transparent, AppResources.StringResources.disabledColor,
    )

    /** A choice that throws something away. */
    data object Destructive : ButtonStyle(
        Transparent, AppResources.StringResources.destructiveColor, Transparent, AppResources.StringResources.disabledColor,
    )

    /** No background and no padding: the content alone. */
    data object Plain : ButtonStyle(
        Transparent, AppResources.StringResources.textColor, Transparent, AppResources.StringResources.disabledColor,
    )

    /** A link-like text button without padding. */
    data object Text : ButtonStyle(
        Transparent, AppResources.StringResources.buttonAccent, Transparent, AppResources.StringResources.disabledColor,
    )

    /** A button in the caller's own label font and colours; transparent unless given a background. */
    class Custom(
        val fontStyle: (Color) -> FontStyle,
        labelColor: Color,
        borderColor: Color,
        backgroundColor: Color = Transparent,
        disabledLabelColor: Color = AppResources.StringResources.disabledColor,
    ) : ButtonStyle(
        backgroundColor, labelColor, backgroundColor, disabledLabelColor,
        borderColor = borderColor,
        disabledBorderColor = AppResources.StringResources.disabledColor,
    ) {
        override val textStyle: FontStyle
            get() = fontStyle(contentColor)
    }

    /** An icon button, 56dp high, outlined. */
    data object Icon : ButtonStyle(
        White, AppResources.StringResources.buttonAccent, White, AppResources.StringResources.disabledColor,
        borderColor = AppResources.StringResources.buttonAccent,
        disabledBorderColor = AppResources.StringResources.disabledColor,
    )
}
