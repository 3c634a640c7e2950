/*
 * Sets a click listener, or clears it when given null.
 */
package app.debug2

import android.view.View

fun View.setOptionalClickListener(listener: (() -> Unit)?) =
    setOnClickListener(listener?.let { block -> View.OnClickListener { block() } })
