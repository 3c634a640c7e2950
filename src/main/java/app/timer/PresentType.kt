package app.timer

/**
 * How a presentation child is shown over its parent screen: not at all, in the bottom sheet, or
 * full screen.
 */
enum class PresentType {
    Empty,
    Sheet,
    Full,
}
