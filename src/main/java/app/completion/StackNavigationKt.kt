package app.completion

import com.arkivanov.decompose.router.stack.StackNavigator
import com.arkivanov.decompose.router.stack.navigate

// Pops everything above the last occurrence of the configuration; leaves the stack unchanged if it is absent
fun <C: Any> StackNavigator<C>.popTo(configuration: C) {
    navigate { stack ->
        if (stack.contains(configuration)) {
            // Adding one keeps the match itself: popping [A,B,C,B,D] to B gives [A,B,C,B].
            stack.take(stack.indexOfLast { it == configuration }.inc())
        } else {
            stack
        }
    }
}
