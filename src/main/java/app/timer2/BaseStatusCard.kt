/*
 * Defines the device-status cards a task panel can show, each a TaskPanelStore.DeviceStatusItem. A
 * subclass takes a DeviceStatusCardContent and forwards its description and device image to the
 * base constructor. It fixes everything else itself: title text and style, the optional icon,
 * visibility and overrideImage. The base class turns the description string into a TextSpec once,
 * at construction. So descriptions look alike across cards while titles differ per subclass.
 */
package app.timer2

import app.status.FontStyle
import app.status.TextRole
import app.status.TextSpec
import app.util2.DeviceImageSpec
import app.util2.Either
import com.ralvilin.components.taskpanel.TaskPanelStore
import dev.icerock.moko.resources.ImageResource
import vm.AppResources

/**
 * isVisible defaults to true. Among the nested cards, only CommunicatingCard, BodyTitleCard and
 * BodyDescriptionCard pass false. Being sealed, a when over the nested subtypes can be checked for
 * exhaustiveness by the compiler.
 */
sealed class BaseStatusCard(
    override val title: TextSpec,
    override val image: ImageResource?,
    descriptionText: String,
    override val deviceImage: Either<ImageResource, DeviceImageSpec>,
    override val isVisible: Boolean = true,
) : TaskPanelStore.DeviceStatusItem {

    // Every card shows its description in the same callout style.
    override val description: TextSpec = TextSpec(
        text = descriptionText,
        fontStyle = FontStyle(
            color = AppResources.StringResources.defaultText,
            font = AppResources.FontResources.calloutFont,
            role = TextRole.Callout,
        ),
    )

    /**
     * The title is fixed text in accent colour, so content.title is ignored. This card and
     * DeviceTitleCard are the only nested cards that set an icon.
     */
    class BluetoothOffCard(content: DeviceStatusCardContent) :
        BaseStatusCard(
            title = TextSpec(
                text = "Your bluetooth is off",
                fontStyle = FontStyle(
                    color = AppResources.StringResources.accentText,
                    font = AppResources.FontResources.calloutFont,
                    role = TextRole.Callout,
                ),
            ),
            image = AppResources.ImageResources.bluetoothOffIcon,
            descriptionText = content.description,
            deviceImage = content.deviceImage,
        ) {
        override val overrideImage: ImageResource? = null
    }

    /**
     * Also ignores content.title and uses fixed text, in default colour with no icon. The
     * DeviceOccupied content built by both panel models carries this same title string.
     */
    class CannotStartTaskCard(content: DeviceStatusCardContent) :
        BaseStatusCard(
            title = TextSpec(
                text = "You cannot start this task yet",
                fontStyle = FontStyle(
                    color = AppResources.StringResources.defaultText,
                    font = AppResources.FontResources.calloutFont,
                    role = TextRole.Callout,
                ),
            ),
            image = null,
            descriptionText = content.description,
            deviceImage = content.deviceImage,
        ) {
        override val overrideImage: ImageResource? = null
    }

    /**
     * Created hidden and with a fixed title, so only the description and device image come from
     * content.
     */
    class CommunicatingCard(content: DeviceStatusCardContent) :
        BaseStatusCard(
            title = TextSpec(
                text = "Communicating with device",
                fontStyle = FontStyle(
                    color = AppResources.StringResources.defaultText,
                    font = AppResources.FontResources.calloutFont,
                    role = TextRole.Callout,
                ),
            ),
            image = null,
            descriptionText = content.description,
            deviceImage = content.deviceImage,
            isVisible = false,
        ) {
        override val overrideImage: ImageResource? = null
    }

    /**
     * Unlike the fixed-title cards, shows content.title, in accent colour with the device-status
     * icon.
     */
    class DeviceTitleCard(content: DeviceStatusCardContent) :
        BaseStatusCard(
            title = TextSpec(
                text = content.title,
                fontStyle = FontStyle(
                    color = AppResources.StringResources.accentText,
                    font = AppResources.FontResources.calloutFont,
                    role = TextRole.Callout,
                ),
            ),
            image = AppResources.ImageResources.deviceStatusIcon,
            descriptionText = content.description,
            deviceImage = content.deviceImage,
        ) {
        override val overrideImage: ImageResource? = null
    }

    /**
     * Uses the body font and role with its own title colour instead of the callout style, and
     * starts hidden.
     */
    class BodyTitleCard(content: DeviceStatusCardContent) :
        BaseStatusCard(
            title = TextSpec(
                text = content.title,
                fontStyle = FontStyle(
                    color = AppResources.StringResources.bodyTitleText,
                    font = AppResources.FontResources.bodyFont,
                    role = TextRole.Body,
                ),
            ),
            image = null,
            descriptionText = content.description,
            deviceImage = content.deviceImage,
            isVisible = false,
        ) {
        /**
         * Declared non-null, narrowing the inherited nullable type. This is the only nested card
         * with an overrideImage.
         */
        override val overrideImage: ImageResource = AppResources.ImageResources.bodyTitleIcon
    }

    /**
     * Same body font and role as BodyTitleCard, but in default colour, hidden, and with no
     * override image.
     */
    class BodyDescriptionCard(content: DeviceStatusCardContent) :
        BaseStatusCard(
            title = TextSpec(
                text = content.title,
                fontStyle = FontStyle(
                    color = AppResources.StringResources.defaultText,
                    font = AppResources.FontResources.bodyFont,
                    role = TextRole.Body,
                ),
            ),
            image = null,
            descriptionText = content.description,
            deviceImage = content.deviceImage,
            isVisible = false,
        ) {
        override val overrideImage: ImageResource? = null
    }
}
