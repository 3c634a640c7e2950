package app.completion;

import dev.icerock.moko.resources.ImageResource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A dialog that provides a singular action the user can take with an intent
 */
public interface ActionDialog<T> extends ContentDialog {
    /**
     * Text of the one action button displayed in the dialog
     */
    @NotNull
    String getButtonText();

    /**
     * Top image shown on the dialog.
     */
    @Nullable
    ImageResource getImage();

    /**
     * Intent associated with the button in the dialog. This is
     * the  [RootStore.RootIntent] dispatched upon pressing the button.
     */
    T getButtonType();

}
