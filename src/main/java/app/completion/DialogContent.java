package app.completion;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Content may be null, so renderers must handle a title-only dialog.
 */
public interface DialogContent {
    /**
     * Body content of the dialog
     */
    @Nullable
    String getContent();

    /**
     * Title of the dialog
     */
    @NotNull
    String getTitle();

}
