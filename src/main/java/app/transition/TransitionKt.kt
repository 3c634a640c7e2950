/*
 * Builds Decompose StackAnimators for stack navigation: transitionOf wraps a composable lambda,
 * frameTransition delegates to stackAnimator, and then chains two animators so both run on the
 * same child. In then, the first animator's content slot hosts the second animator, whose content
 * receives both modifiers combined. A shared two-slot BooleanArray records which animator has
 * finished, and the caller's onFinished runs once both slots are set.
 */
package app.transition

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.arkivanov.decompose.extensions.compose.stack.animation.Direction
import com.arkivanov.decompose.extensions.compose.stack.animation.StackAnimator
import com.arkivanov.decompose.extensions.compose.stack.animation.stackAnimator

/**
 * Adapts a composable lambda into a StackAnimator, passing direction, completion callback and content
 * straight through.
 */
fun transitionOf(
    transitionContent: @Composable (
        transitionDirection: Direction,
        onTransitionFinished: () -> Unit,
        content: @Composable (Modifier) -> Unit
    ) -> Unit
): StackAnimator {
    return object : StackAnimator {
        @Composable
        override fun invoke(
            direction: Direction,
            isInitial: Boolean,
            onFinished: () -> Unit,
            content: @Composable (Modifier) -> Unit
        ) {
            // isInitial is not forwarded, so the lambda cannot tell the first appearance from
            // later transitions.
            transitionContent(direction, onFinished, content)
        }
    }
}

/**
 * Completion callback for the outer animator: it sets slot 0 and fires onFinished only if slot 1
 * is already set, so whichever animator ends last triggers it.
 */
private class FirstDoneCallback(
    private val flags: BooleanArray,
    private val onFinished: () -> Unit
) : () -> (Unit) {
    fun runIfAllDone() {
        flags[0] = true
        for (it in flags) {
            if (!it) return
        }
        onFinished()
    }

    override fun invoke() {
        runIfAllDone()
    }

}

private class ModifierWrapper(
    private val other: StackAnimator,
    private val direction: Direction,
    private val isInitial: Boolean,
    private val flags: BooleanArray,
    private val onFinished: () -> Unit,
    private val content: @Composable (Modifier) -> Unit
) {

    @Composable
    fun showContent(thisModifier: Modifier) {
        other(
            direction,
            isInitial,
            SecondDoneCallback(flags, onFinished)
        ) { otherModifier ->
            ContentWrapper(content, thisModifier).invokeContent(otherModifier)
        }
    }

    class ContentWrapper(
        private val content: @Composable (Modifier) -> Unit,
        private val modifier: Modifier
    ) {
        @Composable
        fun invokeContent(otherModifier: Modifier) {
            // The outer animator's modifier is chained before the inner animator's modifier, and
            // the content gets the combined result.
            content(modifier.then(otherModifier))
        }

    }

    private class SecondDoneCallback(
        private val flags: BooleanArray,
        private val onFinished: () -> Unit
    ) : () -> (Unit) {
        fun runIfAllDone() {
            flags[1] = true
            for (it in flags) {
                if (!it) return
            }
            onFinished()
        }

        override fun invoke() {
            runIfAllDone()
        }

    }
}

fun StackAnimator.then(other: StackAnimator): StackAnimator {
    return object : StackAnimator {
        @Composable
        override fun invoke(
            direction: Direction,
            isInitial: Boolean,
            onFinished: () -> Unit,
            content: @Composable (Modifier) -> Unit
        ) {
            // One flag per transition; onFinished runs only once both have finished
            val flags = remember(direction) { BooleanArray(2) }
            // Example: if other ends first, flags become [false, true] and SecondDoneCallback
            // returns; when this animator ends, flags become [true, true] and onFinished runs.
            this@then(
                direction,
                isInitial,
                FirstDoneCallback(flags, onFinished)
            ) { thisModifier ->
                ModifierWrapper(other, direction, isInitial, flags, onFinished, content)
                    .showContent(thisModifier)
            }
        }
    }
}

/**
 * Passes animationSpec, defaulting to tween(), and frame straight to Decompose's stackAnimator,
 * which calls frame with the animation progress, the direction and the content.
 */
fun frameTransition(
    animationSpec: FiniteAnimationSpec<Float> = tween(),
    frame: @Composable (
        animatedProgress: Float,
        direction: Direction,
        content: @Composable (Modifier) -> Unit
    ) -> Unit
): StackAnimator {
    return stackAnimator(animationSpec, frame)
}
