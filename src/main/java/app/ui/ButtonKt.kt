/*
 * Draws a Material button from a ButtonSpec, deriving its border, colors, padding and height from
 * the spec's style and its enabled and loading flags. While loading, the label stays in the layout
 * but invisible, a looping Lottie animation is drawn over it, and clicks are ignored. The
 * composable turns off minimum touch-target enforcement and can override the ripple before it
 * builds the button. The toComposeButtonColors extension turns the style's four colors into the
 * ButtonColors the button uses.
 */
@file:Suppress("DEPRECATION_ERROR") // RippleTheme/LocalRippleTheme: deprecated at error level since Compose material 1.7

package app.ui

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import app.status.ButtonSpec
import app.status.ButtonStyle
import vm.AppResources

/**
 * Generic over the spec type so the content lambda gets back the exact Spec subtype it was called
 * with. A non-null contentPadding replaces the padding chosen by style.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun <Spec : ButtonSpec> ButtonFromSpec(
    spec: Spec,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(5.dp),
    contentPadding: PaddingValues? = null,
    rippleTheme: RippleTheme? = null,
    context: Context = LocalContext.current,
    leadingIcon: (@Composable BoxScope.(LottieComposition?) -> Unit)? = null,
    content: @Composable RowScope.(Spec) -> Unit,
) {
    // Picks the border color from the enabled flag. The same value is compared with the background
    // color below to decide whether any border is drawn.
    val withDisable by rememberUpdatedState(
        if (spec.isEnabled) spec.style.borderColor else spec.style.disabledBorderColor
    )
    // listOfNotNull keeps the ripple provider only when a rippleTheme is passed, so without one
    // the inherited ripple stays in effect. Minimum interactive enforcement is always off, so the
    // button is not enlarged to the Material touch-target size.
    CompositionLocalProvider(
        *listOfNotNull(
            LocalMinimumInteractiveComponentEnforcement provides false,
            if (rippleTheme != null) {
                LocalRippleTheme provides rippleTheme
            } else {
                null
            },
        ).toTypedArray(),
    ) {
        Button(
            modifier = if (spec.style is ButtonStyle.Icon) {
                // Icon-style buttons are given a fixed 56dp height, which matches the height of
                // the icon loading animation below.
                modifier.defaultMinSize(minWidth = 1.dp, minHeight = 1.dp).height(56.dp)
            } else {
                modifier.defaultMinSize(minWidth = 1.dp, minHeight = 1.dp)
            },
            onClick = { if (!spec.isLoading) onClick() },
            enabled = spec.isEnabled,
            elevation = ButtonDefaults.elevation(
                defaultElevation = 0.dp,
                pressedElevation = 0.dp,
                focusedElevation = 0.dp,
                hoveredElevation = 0.dp,
                disabledElevation = 0.dp,
            ),
            shape = shape,
            border = if (withDisable == spec.style.backgroundColor) {
                // No stroke is drawn when the border color equals the background. For example, an
                // enabled style whose borderColor equals its backgroundColor gets no border.
                null
            } else {
                // A 1dp stroke in the enabled or disabled border color, resolved through the given
                // context.
                BorderStroke(1.dp, withDisable.toComposeColor(context = context))
            },
            colors = spec.style.toComposeButtonColors(
                context = context,
            ),
            contentPadding = contentPadding ?: when (spec.style) {
                // Plain and Text styles get no padding, so the content alone sets their size.
                ButtonStyle.Plain,
                ButtonStyle.Text,
                -> PaddingValues(0.dp)

                // Icon gets only horizontal padding because its height is already fixed at 56dp.
                ButtonStyle.Icon,
                -> PaddingValues(
                    horizontal = 20.dp,
                )

                else -> PaddingValues(
                    horizontal = 20.dp,
                    vertical = 14.dp,
                )
            },
            content = {
                Box(
                    contentAlignment = Alignment.Center,
                ) {
                    // Content stays laid out while loading so the button keeps its size
                    Row(
                        modifier = Modifier.alpha(if(spec.isLoading) 0f else 1f),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                        content = {
                            content(spec)
                        }
                    )
                    // The animation is drawn in the same Box as the hidden Row and centered over
                    // it, so the button keeps the size the label gives it.
                    if(spec.isLoading) {
                        // A caller-supplied leadingIcon receives the composition, which is null
                        // until Lottie has parsed it, and it must handle that case. The resource
                        // chosen depends on the style, the same as in the default path.
                        if (leadingIcon != null) {
                            leadingIcon(
                                rememberLottieComposition(
                                    spec = LottieCompositionSpec.RawRes(
                                        if (spec.style !is ButtonStyle.Icon) {
                                            // Non-Icon styles use the buttonLoading animation.
                                            AppResources.AssetResources.buttonLoading.rawResId()
                                        } else {
                                            // The Icon style uses the buttonLoadingBlue animation.
                                            AppResources.AssetResources.buttonLoadingBlue.rawResId()
                                        }
                                    )
                                ).value
                            )
                        } else {
                            // The default Icon animation is a fixed 74x56dp, cropped to fill that
                            // area, and it loops forever.
                            if (spec.style is ButtonStyle.Icon) {
                                com.airbnb.lottie.compose.LottieAnimation(
                                    composition = rememberLottieComposition(
                                        spec = LottieCompositionSpec.RawRes(
                                            AppResources.AssetResources.buttonLoadingBlue.rawResId()
                                        )
                                    ).value,
                                    modifier = Modifier.size(
                                        width = 74.dp,
                                        height = 56.dp,
                                    ),
                                    iterations = LottieConstants.IterateForever,
                                    contentScale = ContentScale.Crop,
                                )
                            } else {
                                // Other styles give the animation no size and scale it with Fit,
                                // so it fits inside the bounds set by the invisible label.
                                com.airbnb.lottie.compose.LottieAnimation(
                                    composition = rememberLottieComposition(
                                        spec = LottieCompositionSpec.RawRes(
                                            AppResources.AssetResources.buttonLoading.rawResId()
                                        )
                                    ).value,
                                    iterations = LottieConstants.IterateForever,
                                    contentScale = ContentScale.Fit,
                                )
                            }
                        }
                    }
                }
            },
        )
    }
}

/**
 * Each style color is resolved through the context and passed to ButtonDefaults.buttonColors, and
 * Button switches between the normal and disabled pairs based on its enabled flag.
 */
@Composable
fun ButtonStyle.toComposeButtonColors(
    context: Context = LocalContext.current,
) = ButtonDefaults.buttonColors(
    backgroundColor = backgroundColor.toComposeColor(context = context),
    contentColor = contentColor.toComposeColor(context = context),
    disabledBackgroundColor = disabledBackgroundColor.toComposeColor(context = context),
    disabledContentColor = disabledContentColor.toComposeColor(context = context),
)
