package app.theme

/**
 * A colour as the app's specs carry it, for example a task's colour. Fixed is one colour for every
 * theme; it is the only form with a one-string text form (ColorStringAdapter, ColorStringSerializer).
 * The themed form, a colour resource, is app.colorres.Color.
 */
interface Color {
    data class Fixed(val color: app.color.Color) : Color
}
