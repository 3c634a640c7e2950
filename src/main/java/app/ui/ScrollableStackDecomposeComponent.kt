package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.arkivanov.decompose.Child
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.value.Value

/**
 * Draws the active child of a Decompose child stack through [contentMapper].
 */
@Composable
fun <C : Any, T : Any> ScrollableStackDecomposeComponent(
    stack: Value<ChildStack<C, T>>,
    modifier: Modifier = Modifier,
    contentMapper: @Composable (Child.Created<C, T>) -> Unit,
) {
    Children(stack = stack, modifier = modifier) { contentMapper(it) }
}
