package app.model;

public interface Described extends ActivatableItem {
    @nx.m_2 String getHelpText();

    boolean isActive();

    final class DescribedDefaults {
        public static boolean hasDescription(@nx.l_2 Described self) {
            // True for any non-null help text. The text itself is not inspected.
            return self.getHelpText() != null;
        }

        public static boolean hasLabel(@nx.l_2 Described self) {
            return ActivatableItem.ActivatableItemDefaults.hasLabel(self);
        }
    }
}
