package app.status

/**
 * Typography roles of the text specs. sizeValue is the font size in sp that FontStyle stores.
 */
enum class TextRole(val sizeValue: Double) {
    Title(28.0),
    SmallTitle(24.0),
    Title2(22.0),
    Title3(20.0),
    WidgetTitle(18.0),
    Headline(17.0),
    Body(17.0),
    Callout(16.0),
    Subheadline(15.0),
    Footnote(13.0),
    Footnote2(12.0),
    Caption2(11.0),
}
