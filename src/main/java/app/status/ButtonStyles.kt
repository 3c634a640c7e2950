package app.status

/** The button styles the stores pick by name. */
object ButtonStyles {
    /** No background and no padding: the content alone. */
    val Default: ButtonStyle = ButtonStyle.Plain

    /** The solid accent button. */
    val Primary: ButtonStyle = ButtonStyle.Filled.Primary
}
