/*
 * Describes a fixed one-button dialog reporting that the dead-band configuration could not be
 * applied and that a default is used instead. The shared INSTANCE returns the constant texts, a
 * null image and the CloseDialog intent through the ActionDialog getters.
 */
package app.completion;

import com.ralvilin.components.root.RootStore;

import dev.icerock.moko.resources.ImageResource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConfigurationErrorDialog implements ActionDialog<RootStore.RootIntent> {

    /**
     * Null, so the dialog shows no top image.
     */
    @Nullable
    public static final ImageResource image = null;
    /**
     * INSTANCE is created before buttonType is assigned. The getters still see the intent because
     * they read the static field at call time, and the constructor reads no fields.
     */
    @NotNull
    public static final ConfigurationErrorDialog INSTANCE = new ConfigurationErrorDialog();
    @NotNull
    public static final String title = "Configuration error";
    @NotNull
    public static final String content = "Unable to set zeroCrossing dead band configuration, using default 50 milliG as deadBand value";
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
