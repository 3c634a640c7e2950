/*
 * Describes a generic failure dialog with two buttons: the primary one dispatches ForceCloseApp
 * and the secondary one dispatches CloseDialog. All values are static constants served by the
 * shared INSTANCE through the TwoButtonDialog getters. Each button getter narrows its return type
 * to the specific intent class.
 */
package app.completion;

import com.ralvilin.components.root.RootStore;

import dev.icerock.moko.resources.ImageResource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ErrorDialog implements TwoButtonDialog<RootStore.RootIntent> {

    //region /////// UI Definition  ///////

    @Nullable
    public static final ImageResource image = null;
    /**
     * The shared instance exists before the button intent fields are assigned. This works only
     * while the implicit constructor reads none of them, since the getters fetch the fields when
     * called.
     */
    @NotNull
    public static final ErrorDialog INSTANCE = new ErrorDialog();
    @NotNull
    public static final String title = "Something went wrong";
    @NotNull
    public static final String content = "Don't worry, simply close the app and please reopen.";
    @NotNull
    public static final String primaryButtonText = "Close App";
    /**
     * Choosing Close App dispatches this intent, which closes the application instead of only
     * dismissing the dialog the way the secondary button does.
     */
    @NotNull
    public static final RootStore.RootIntent.ForceCloseApp primaryButtonType = RootStore.RootIntent.ForceCloseApp.INSTANCE;
    @NotNull
    public static final String secondaryButtonText = "Cancel";
    @NotNull
    public static final RootStore.RootIntent.CloseDialog secondaryButtonType = RootStore.RootIntent.CloseDialog.INSTANCE;

    //endregion

    @Override
    @NotNull
    public String getPrimaryButtonText() {
        return primaryButtonText;
    }

    @Override
    @NotNull
    public String getSecondaryButtonText() {
        return secondaryButtonText;
    }

    @Override
    @NotNull
    public RootStore.RootIntent.CloseDialog getSecondaryButtonType() {
        return secondaryButtonType;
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
    @NotNull
    public RootStore.RootIntent.ForceCloseApp getPrimaryButtonType() {
        return primaryButtonType;
    }

    @Override
    @Nullable
    public ImageResource getImage() {
        return image;
    }

}
