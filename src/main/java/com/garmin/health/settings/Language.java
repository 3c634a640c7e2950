/*
 * Names the language settings as String constants. It also keeps referenceArray, an ordered list
 * of those names that leaves out DONT_SET. The annotation itself is dropped after compilation, but
 * its constants and array stay reachable.
 */
package com.garmin.health.settings;

import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@HealthApi(FlavorProfile.SYNCING)
public @interface Language
{
    String ENGLISH = "ENGLISH";
    String FRENCH = "FRENCH";
    String ITALIAN = "ITALIAN";
    String GERMAN = "GERMAN";
    String SPANISH = "SPANISH";
    String CROATIAN = "CROATIAN";
    String CZECH = "CZECH";
    String DANISH = "DANISH";
    String DUTCH = "DUTCH";
    String FINNISH = "FINNISH";
    String GREEK = "GREEK";
    String HUNGARIAN = "HUNGARIAN";
    String NORWEGIAN = "NORWEGIAN";
    String POLISH = "POLISH";
    String PORTUGUESE = "PORTUGUESE";
    String SLOVAKIAN = "SLOVAKIAN";
    String SLOVENIAN = "SLOVENIAN";
    String SWEDISH = "SWEDISH";
    String RUSSIAN = "RUSSIAN";
    String TURKISH = "TURKISH";
    String LATVIAN = "LATVIAN";
    String UKRAINIAN = "UKRAINIAN";
    String ARABIC = "ARABIC";
    String FARSI = "FARSI";
    String BULGARIAN = "BULGARIAN";
    String ROMANIAN = "ROMANIAN";
    String CHINESE = "CHINESE";
    String JAPANESE = "JAPANESE";
    String KOREAN = "KOREAN";
    String TAIWANESE = "TAIWANESE";
    String THAI = "THAI";
    String HEBREW = "HEBREW";
    String BRAZILIAN_PORTUGUESE = "BRAZILIAN_PORTUGUESE";
    String INDONESIAN = "INDONESIAN";
    /**
     * CUSTOM, INVALID and DONT_SET come after the named languages, and only the first two of them
     * also appear in referenceArray.
     */
    String CUSTOM = "CUSTOM";
    String INVALID = "INVALID";
    String DONT_SET = "DONT_SET";

    /**
     * Holds 36 entries in declaration order, so index 0 is ENGLISH, 32 is BRAZILIAN_PORTUGUESE and
     * 35 is INVALID. The entries are repeated literals rather than references to the constants
     * above, so a new language must also be written here, at its position, to be listed.
     */
    String[] referenceArray = new String[] {
            "ENGLISH", "FRENCH", "ITALIAN", "GERMAN", "SPANISH", "CROATIAN",
            "CZECH", "DANISH", "DUTCH", "FINNISH", "GREEK", "HUNGARIAN",
            "NORWEGIAN", "POLISH", "PORTUGUESE", "SLOVAKIAN", "SLOVENIAN",
            "SWEDISH", "RUSSIAN", "TURKISH", "LATVIAN", "UKRAINIAN", "ARABIC",
            "FARSI", "BULGARIAN", "ROMANIAN", "CHINESE", "JAPANESE", "KOREAN",
            "TAIWANESE", "THAI", "HEBREW", "BRAZILIAN_PORTUGUESE", "INDONESIAN", "CUSTOM", "INVALID"};
}
