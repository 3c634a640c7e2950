/*
 * Holds the text for an informational dialog asking the user to turn Bluetooth on before device
 * setup. As a ContentDialog it carries no image or button intent.
 */
package app.completion;

import org.jetbrains.annotations.NotNull;

public class BluetoothOffDialog implements ContentDialog {

    @NotNull
    public final String title;
    @NotNull
    public final String content;
    @NotNull
    public final String buttonText;

    public BluetoothOffDialog() {
        title = "Please turn on Bluetooth before you set up the device";
        content = "Open Settings > Go to Bluetooth > Tap the toggle switch to the right of Bluetooth to turn it on.";
        buttonText = "OK";
    }

    /**
     * This getter is not part of ContentDialog, so callers need the concrete type to read the
     * button label.
     */
    @NotNull
    public final String getButtonText() {
        return buttonText;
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
}
