package app.status

/** The plain dialog button kinds; each draws in the ButtonStyle of the same name. */
enum class ButtonVariant {
    Plain, Text, Icon, Cancel, Normal;

    fun toStyle(): ButtonStyle = when (this) {
        Plain -> ButtonStyle.Plain
        Text -> ButtonStyle.Text
        Icon -> ButtonStyle.Icon
        Cancel -> ButtonStyle.Cancel
        Normal -> ButtonStyle.Normal
    }
}
