package app.status

import app.model.Refresher
import app.model.withStyle
import vm.AppResources
import app.theme.Color
import app.util2.Either
import dev.icerock.moko.resources.AssetResource
import dev.icerock.moko.resources.ImageResource

/** A status that is displayed as an icon together with a text. */
sealed interface SyncStatus {
	/** The color of the text. */
	val textColor: Color
		get() = AppResources.StringResources.statusText

	/** The style of the text. */
	val textStyle: FontStyle
		get() = FontStyle(textColor, AppResources.FontResources.statusFont, TextRole.Subheadline)

	/** The text that is displayed in the status. */
	val content: Either<TextSpec, Refresher<TextSpec>>

	/** The icon that is displayed in the status. */
	val icon: Either<ImageResource, AssetResource>

	/** Shows a symbol as well as a fixed warning message. */
	data class Paused(
		/** The warning message that is displayed. */
		val warning: String,

		/** The color of the text. */
		override val textColor: Color = AppResources.StringResources.statusText,

		/** The size of the text. */
		val fontSize: Double? = null,
	) : SyncStatus {
		/** The style of the warning text; the default style unless a font size is given. */
		val contentStyle: FontStyle =
			if (fontSize == null) textStyle else FontStyle(textColor, AppResources.FontResources.statusFont, fontSize)

		// An image resource, hence Left; Normal and Custom put their timer asset on the Right.
		override val icon = Either.Left(AppResources.ImageResources.attentionIcon)

		// Declared after contentStyle because initializers run in order; placed above it, this
		// would read an unset style. The text is fixed, so it is a plain Left rather than a
		// refresher.
		override val content = Either.Left(TextSpec(warning, contentStyle))
	}

	/** Just shows a text and a timer. */
	data class Normal(
		/** The refresher that supplies the displayed text. */
		private val refresher: Refresher<String>,
	) : SyncStatus {
		override val icon = Either.Right(AppResources.AssetResources.taskTimer)

		/**
		 * Uses the interface's default text color, since this class does not override textColor.
		 */
		override val content = Either.Right(refresher.withStyle(textStyle))
	}

	/** A status that indicates that the user should look at this. */
	data class NeedsAttention(
		/** The refresher that supplies the displayed text. */
		private val refresher: Refresher<String>,
	) : SyncStatus {
		override val icon = Either.Left(AppResources.ImageResources.attentionIcon)

		override val content = Either.Right(refresher.withStyle(textStyle))
	}

	/** Shows a text and a timer, but in a special color and size. */
	data class Custom(
		/** The refresher that supplies the displayed text. */
		val refresher: Refresher<String>,

		/** The color of the text. */
		override val textColor: Color,

		/** The size of the text. */
		val fontSize: Double,
	) : SyncStatus {
		override val icon = Either.Right(AppResources.AssetResources.taskTimer)

		/**
		 * Builds its own style from the numeric size instead of textStyle, so TextRole.Subheadline
		 * does not apply here.
		 */
		override val content = Either.Right(
			refresher.withStyle(
				FontStyle(textColor, AppResources.FontResources.statusFont, fontSize)
			)
		)
	}
}
