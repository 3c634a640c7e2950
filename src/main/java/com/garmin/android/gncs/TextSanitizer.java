package com.garmin.android.gncs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Masks personal text (message bodies, phone numbers) before it is written to the log.
 */
public final class TextSanitizer {
    private TextSanitizer() {
    }

    /**
     * Every letter and digit becomes '*'; spaces and punctuation stay, so the length and shape
     * remain visible. Null gives an empty string.
     */
    @NonNull
    public static String sanitize(@Nullable String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            sb.append(Character.isLetterOrDigit(c) ? '*' : c);
        }
        return sb.toString();
    }
}
