/*
 * Builds subheadline text styles: TextStyleFactory(color) pairs the given color with the app's
 * subheadline font and role.
 */
package com.ralvilin.components.taskpanel

import vm.AppResources.FontResources
import app.status.FontStyle
import app.status.TextRole
import app.theme.Color
public object TextStyleFactory {
    public operator fun invoke(color: Color): FontStyle = FontStyle(
        color = color,
        font = FontResources.subheadlineFont,
        role = TextRole.Subheadline
    )
}
