/*
 * Names health symptom codes and converts between codes and names through one static map filled
 * when the class loads. nameOf looks up a code and fromName searches the map's entries for a name,
 * and each has its own fallback.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class Symptom {
    /**
     * Apart from NONE, each code is one distinct bit, so a combined value such as RAPID_HEARTBEAT
     * | FATIGUE (0x5) has no entry in the map.
     */
    public static final long NONE = 0x0L;
    public static final long RAPID_HEARTBEAT = 0x1L;
    public static final long SKIPPED_HEARTBEAT = 0x2L;
    public static final long FATIGUE = 0x4L;
    public static final long SHORTNESS_OF_BREATH = 0x8L;
    public static final long CHEST_TIGHTNESS = 0x10L;
    public static final long FAINTING = 0x20L;
    public static final long DIZZINESS = 0x40L;
    public static final long OTHER = 0x80L;
    public static final long NO_SYMPTOMS = 0x100L;

    public static final long DEFAULT = FitProtocolConstants.UINT32_INVALID;

    private static final Map<Long, String> SYMPTOM_NAMES = new HashMap<Long, String>();

    static {
        SYMPTOM_NAMES.put(NONE, "NONE");
        SYMPTOM_NAMES.put(RAPID_HEARTBEAT, "RAPID_HEARTBEAT");
        SYMPTOM_NAMES.put(SKIPPED_HEARTBEAT, "SKIPPED_HEARTBEAT");
        SYMPTOM_NAMES.put(FATIGUE, "FATIGUE");
        SYMPTOM_NAMES.put(SHORTNESS_OF_BREATH, "SHORTNESS_OF_BREATH");
        SYMPTOM_NAMES.put(CHEST_TIGHTNESS, "CHEST_TIGHTNESS");
        SYMPTOM_NAMES.put(FAINTING, "FAINTING");
        SYMPTOM_NAMES.put(DIZZINESS, "DIZZINESS");
        SYMPTOM_NAMES.put(OTHER, "OTHER");
        SYMPTOM_NAMES.put(NO_SYMPTOMS, "NO_SYMPTOMS");
    }

    public static String nameOf(Long HealthSymptom) {
        if (SYMPTOM_NAMES.containsKey(HealthSymptom)) {
            return SYMPTOM_NAMES.get(HealthSymptom);
        } else {
            // Unknown or combined codes, and a null argument, which the HashMap reports as absent,
            // all give an empty string.
            return "";
        }
    }

    public static Long fromName(String symptomName) {
        for (Map.Entry<Long, String> entry : SYMPTOM_NAMES.entrySet()) {
            if (entry.getValue().equals(symptomName)) {
                return entry.getKey();
            }
        }
        // Reached when no name matches exactly, which includes null and any difference in letter
        // case.
        return DEFAULT;
    }
}
