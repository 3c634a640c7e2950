/*
 * Builds the dialog shown when a recording is stopped by a time limit, deriving its title and body
 * text from a timeout given in seconds. The seconds value is the object's only identity. equals,
 * hashCode, toString, component1 and copy all use it, and every other field is computed from it in
 * the constructor.
 */
package app.completion;

import com.ralvilin.components.root.RootStore;

import dev.icerock.moko.resources.ImageResource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StreamTaskTimeOutDialog implements ActionDialog<RootStore.RootIntent> {

    /**
     * The constructor does not set this field and it is not final, so getImage returns null unless
     * something assigns it.
     */
    @Nullable
    public ImageResource image;
    public final int timeoutInSeconds;
    public final int timeoutMinutes;
    @NotNull
    public final String title;
    @NotNull
    public final String buttonText;
    @NotNull
    public final RootStore.RootIntent.CloseDialog buttonType;
    @NotNull
    public final String content;

    public StreamTaskTimeOutDialog(int timeoutInSeconds) {
        this.timeoutInSeconds = timeoutInSeconds;
        // Integer division truncates. 1800 s gives 30 minutes, 90 s gives 1, and any value under
        // 60 gives 0, which then appears in both the title and the content.
        timeoutMinutes = timeoutInSeconds / 60;
        title = "Recording has been stopped after " + timeoutMinutes + " minutes";
        buttonText = "I got it";
        buttonType = RootStore.RootIntent.CloseDialog.INSTANCE;
        content = "Due to data size, we only allow recordings under " + timeoutMinutes
                + " minutes. If you still need to record, just start start a new recording.";
    }

    // Keeps the current timeout when bit 1 of the mask is set
    public static StreamTaskTimeOutDialog copy$default(StreamTaskTimeOutDialog dialog, int timeoutInSeconds, int mask, Object unused) {
        // With a dialog at 1800 s and an argument of 60, mask 1 yields a new 1800 s dialog, while
        // mask 0 yields a 60 s one. The last parameter is ignored.
        return dialog.copy((mask & 1) != 0 ? dialog.timeoutInSeconds : timeoutInSeconds);
    }

    @Override
    @NotNull
    public String getButtonText() {
        return buttonText;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StreamTaskTimeOutDialog)) {
            return false;
        }
        StreamTaskTimeOutDialog dialog = (StreamTaskTimeOutDialog) other;
        // Comparing only the seconds is enough: title, content and minutes are derived from them,
        // and the button values are shared constants.
        return timeoutInSeconds == dialog.timeoutInSeconds;
    }

    public final int component1() {
        return timeoutInSeconds;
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

    @NotNull
    public final StreamTaskTimeOutDialog copy(int timeoutInSeconds) {
        return new StreamTaskTimeOutDialog(timeoutInSeconds);
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(timeoutInSeconds);
    }

    @Override
    @NotNull
    public RootStore.RootIntent.CloseDialog getButtonType() {
        return buttonType;
    }

    @Override
    @Nullable
    public ImageResource getImage() {
        return image;
    }

    public final int getTimeoutInSeconds() {
        return timeoutInSeconds;
    }

    @Override
    @NotNull
    public String toString() {
        return "StreamTaskTimeOutDialog(timeoutInSeconds=" + timeoutInSeconds + ")";
    }
}
