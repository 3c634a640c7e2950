package app.model;

public interface Described extends ActivatableItem {
    @org.jetbrains.annotations.Nullable String getHelpText();

    boolean isActive();

    final class DescribedDefaults {
        public static boolean hasDescription(@org.jetbrains.annotations.NotNull Described self) {
            // True for any non-null help text. The text itself is not inspected.
            return self.getHelpText() != null;
        }

        public static boolean hasLabel(@org.jetbrains.annotations.NotNull Described self) {
            return ActivatableItem.ActivatableItemDefaults.hasLabel(self);
        }
    }
}
