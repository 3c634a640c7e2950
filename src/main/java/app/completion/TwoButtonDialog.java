package app.completion;

import dev.icerock.moko.resources.ImageResource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * T is the intent type; implementations narrow the two button getters through covariant return
 * types, so each button can carry a different intent class.
 */
public interface TwoButtonDialog<T> extends ContentDialog {
    /**
     * Text of the primary button displayed in the dialog
     */
    @NotNull
    String getPrimaryButtonText();

    /**
     * Text of the secondary button displayed in the dialog
     */
    @NotNull
    String getSecondaryButtonText();

    /**
     * Top image shown on the dialog.
     */
    @Nullable
    ImageResource getImage();

    /**
     * Intent associated with the primary button. This is the
     * [RootStore.RootIntent] dispatched upon pressing the button.
     */
    T getPrimaryButtonType();

    /**
     * Intent associated with the secondary button. This is the
     * [RootStore.RootIntent] dispatched upon pressing the button.
     */
    T getSecondaryButtonType();

}
