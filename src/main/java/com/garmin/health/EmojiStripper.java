package com.garmin.health;

import androidx.annotation.Nullable;

import java.util.regex.Pattern;

public class EmojiStripper {
    /**
     * Pattern reads each high/low surrogate escape pair as one code point, so these ranges match
     * whole supplementary characters. Dingbats and variation selectors are removed wherever they
     * appear.
     */
    private final Pattern emojiPattern = Pattern.compile(
            "[\\uD83D\\uDE00-\\uD83D\\uDE4F]"      // emoticons
            + "|[\\uD83C\\uDF00-\\uD83D\\uDDFF]"   // symbols & pictographs
            + "|[\\uD83D\\uDE80-\\uD83D\\uDEFF]"   // transport & map symbols
            + "|[\\u2600-\\u27BF]"                 // miscellaneous symbols & dingbats
            + "|[\\uFE00-\\uFE0F]"                 // variation selectors
            + "|[\\uD83E\\uDD00-\\uD83E\\uDDFF]"); // supplemental symbols & pictographs

    @Nullable
    public static EmojiStripper getInstance() {
        return ServiceRegistry.resolve(EmojiStripper.class);
    }

    /**
     * Removes any characters that are detected as emojis.
     *
     * @param source the String to clean.
     * @return The string with emojis stripped.
     */
    public String stripEmojis(String source) {
        // A null source throws; an empty or emoji-free string comes back unchanged.
        return emojiPattern.matcher(source).replaceAll("");
    }

    public static class EmojiStripperInitializer extends DependencyModule {
        @Override
        public void configure() {
            this.bindFactory(EmojiStripper.class, new BindingFactory<EmojiStripper>() {
                @Override
                public EmojiStripper get() {
                    return new EmojiStripper();
                }
            });
        }
    }
}
