package app.completion;

/**
 * A dialog that simply contains information to present to the user
 */
public interface ContentDialog extends DialogContent {
}
