package app.model;

import app.time.Timestamp2;
import java.util.List;

public interface Itemized extends Task2 {
    /**
     * Narrows the completions list to Described items.
     */
    @Override
    @nx.l_2 List<Described> getCompletions();

    @nx.m_2 String getTitle();

    boolean isVisible();

    /**
     * Every helper except hasTitle forwards to Task2Defaults, so these behave exactly like the
     * Task2 defaults.
     */
    final class ItemizedDefaults {
        @nx.m_2
        public static Timestamp2 getStartTime(@nx.l_2 Itemized self) {
            return Task2.Task2Defaults.getStartTime(self);
        }

        @nx.l_2
        public static String getName(@nx.l_2 Itemized self) {
            return Task2.Task2Defaults.getName(self);
        }

        @nx.l_2
        public static String getDescription(@nx.l_2 Itemized self) {
            return Task2.Task2Defaults.getDescription(self);
        }

        @nx.l_2
        public static String getSubtitle(@nx.l_2 Itemized self) {
            return Task2.Task2Defaults.getSubtitle(self);
        }

        public static boolean isCompleted(@nx.l_2 Itemized self) {
            return Task2.Task2Defaults.isCompleted(self);
        }

        @nx.l_2
        public static String getSummary(@nx.l_2 Itemized self) {
            return Task2.Task2Defaults.getSummary(self);
        }

        @nx.m_2
        public static Timestamp2 getEndTime(@nx.l_2 Itemized self) {
            return Task2.Task2Defaults.getEndTime(self);
        }

        public static boolean isRequired(@nx.l_2 Itemized self) {
            return Task2.Task2Defaults.isRequired(self);
        }

        /**
         * Only a null title counts as missing.
         */
        public static boolean hasTitle(@nx.l_2 Itemized self) {
            return self.getTitle() != null;
        }
    }
}
