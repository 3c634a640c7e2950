package app.model;

import kotlinx.datetime.Instant;
import java.util.List;

public interface Itemized extends Task2 {
    /**
     * Narrows the completions list to Described items.
     */
    @Override
    @org.jetbrains.annotations.NotNull List<Described> getCompletions();

    @org.jetbrains.annotations.Nullable String getTitle();

    boolean isVisible();

    /**
     * Every helper except hasTitle forwards to Task2Defaults, so these behave exactly like the
     * Task2 defaults.
     */
    final class ItemizedDefaults {
        @org.jetbrains.annotations.Nullable
        public static Instant getStartTime(@org.jetbrains.annotations.NotNull Itemized self) {
            return Task2.Task2Defaults.getStartTime(self);
        }

        @org.jetbrains.annotations.NotNull
        public static String getName(@org.jetbrains.annotations.NotNull Itemized self) {
            return Task2.Task2Defaults.getName(self);
        }

        @org.jetbrains.annotations.NotNull
        public static String getDescription(@org.jetbrains.annotations.NotNull Itemized self) {
            return Task2.Task2Defaults.getDescription(self);
        }

        @org.jetbrains.annotations.NotNull
        public static String getSubtitle(@org.jetbrains.annotations.NotNull Itemized self) {
            return Task2.Task2Defaults.getSubtitle(self);
        }

        public static boolean isCompleted(@org.jetbrains.annotations.NotNull Itemized self) {
            return Task2.Task2Defaults.isCompleted(self);
        }

        @org.jetbrains.annotations.NotNull
        public static String getSummary(@org.jetbrains.annotations.NotNull Itemized self) {
            return Task2.Task2Defaults.getSummary(self);
        }

        @org.jetbrains.annotations.Nullable
        public static Instant getEndTime(@org.jetbrains.annotations.NotNull Itemized self) {
            return Task2.Task2Defaults.getEndTime(self);
        }

        public static boolean isRequired(@org.jetbrains.annotations.NotNull Itemized self) {
            return Task2.Task2Defaults.isRequired(self);
        }

        /**
         * Only a null title counts as missing.
         */
        public static boolean hasTitle(@org.jetbrains.annotations.NotNull Itemized self) {
            return self.getTitle() != null;
        }
    }
}
