/*
 * Describes a fixed one-button dialog telling the user that the paired device does not support
 * actigraphy. All texts and the button intent are constants in static fields. The shared INSTANCE
 * serves them through the ActionDialog getters, so pressing the button dispatches CloseDialog.
 */
package app.completion;

import com.ralvilin.components.root.RootStore;

import dev.icerock.moko.resources.ImageResource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ActigraphyUnsupportedDialog implements ActionDialog<RootStore.RootIntent> {

    @Nullable
    public static final ImageResource image = null;
    /**
     * INSTANCE is built before buttonType is assigned. The getters still return the intent because
     * they read the static field when called, and the implicit constructor reads no fields.
     */
    @NotNull
    public static final ActigraphyUnsupportedDialog INSTANCE = new ActigraphyUnsupportedDialog();
    @NotNull
    public static final String title = "Actigraphy is not supported";
    @NotNull
    public static final String content = "Actigraphy is not supported on your paired Garmin device";
    @NotNull
    public static final String buttonText = "Ok";
    @NotNull
    public static final RootStore.RootIntent.CloseDialog buttonType = RootStore.RootIntent.CloseDialog.INSTANCE;

    @Override
    @NotNull
    public String getButtonText() {
        return buttonText;
    }

    @Override
    @NotNull
    public RootStore.RootIntent.CloseDialog getButtonType() {
        return buttonType;
    }

    @Override
    @NotNull
    public String getContent() {
        return content;
    }

    @Override
    @NotNull
    public String getTitle() {
        return title;
    }

    @Override
    @Nullable
    public ImageResource getImage() {
        return image;
    }

}
