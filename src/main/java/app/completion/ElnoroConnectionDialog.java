/*
 * Describes a fixed one-button dialog warning that the paired device seems too far from the phone
 * and that collected data may be lost. The shared INSTANCE hands out constant strings, a null
 * image and the CloseDialog intent, so acknowledging the warning only dismisses the dialog.
 */
package app.completion;

import com.ralvilin.components.root.RootStore;

import dev.icerock.moko.resources.ImageResource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ElnoroConnectionDialog implements ActionDialog<RootStore.RootIntent> {

    @Nullable
    public static final ImageResource image = null;
    /**
     * INSTANCE is initialized before buttonType and content are assigned. content is a constant
     * string and the getters read the statics at call time, so this order only matters if the
     * constructor starts reading fields.
     */
    @NotNull
    public static final ElnoroConnectionDialog INSTANCE = new ElnoroConnectionDialog();
    @NotNull
    public static final String title = "Elnoro device connection not stable";
    @NotNull
    public static final String buttonText = "I got it";
    @NotNull
    public static final RootStore.RootIntent.CloseDialog buttonType = RootStore.RootIntent.CloseDialog.INSTANCE;
    @NotNull
    public static final String content = "Your elnoro device seems not nearby with the phone that will cause the collecting data lost, please try to get device closer to phone.";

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
