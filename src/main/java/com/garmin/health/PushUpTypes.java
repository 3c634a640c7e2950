/*
 * Holds integer codes for push-up exercise variants together with a name table, so a code and its
 * text name can be converted either way. The static initializer fills typeNames with every code
 * from 0 to 89, each keyed to a string spelled exactly like its constant. The two lookups read
 * that map: nameOf by key, idOf by scanning values. Unknown input falls back to an empty string in
 * nameOf and to DEFAULT_TYPE in idOf, so neither method returns null.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

public class PushUpTypes {
    /**
     * Codes run from 0 to 89 with no gaps; a new variant needs its own number and a matching put
     * in the static block, or nameOf will not find it.
     */
    public static final int CHEST_PRESS_WITH_BAND = 0;
    public static final int ALTERNATING_STAGGERED_PUSH_UP = 1;
    /**
     * Weighted forms usually sit one above their plain variant, as 1 and 2 do here, but codes 35,
     * 40 and 86 to 88 break that pattern, so a weighted code cannot be computed as plain code plus
     * one.
     */
    public static final int WEIGHTED_ALTERNATING_STAGGERED_PUSH_UP = 2;
    public static final int ALTERNATING_HANDS_MEDICINE_BALL_PUSH_UP = 3;
    public static final int WEIGHTED_ALTERNATING_HANDS_MEDICINE_BALL_PUSH_UP = 4;
    public static final int BOSU_BALL_PUSH_UP = 5;
    public static final int WEIGHTED_BOSU_BALL_PUSH_UP = 6;
    public static final int CLAPPING_PUSH_UP = 7;
    public static final int WEIGHTED_CLAPPING_PUSH_UP = 8;
    public static final int CLOSE_GRIP_MEDICINE_BALL_PUSH_UP = 9;
    public static final int WEIGHTED_CLOSE_GRIP_MEDICINE_BALL_PUSH_UP = 10;
    public static final int CLOSE_HANDS_PUSH_UP = 11;
    public static final int WEIGHTED_CLOSE_HANDS_PUSH_UP = 12;
    public static final int DECLINE_PUSH_UP = 13;
    public static final int WEIGHTED_DECLINE_PUSH_UP = 14;
    public static final int DIAMOND_PUSH_UP = 15;
    public static final int WEIGHTED_DIAMOND_PUSH_UP = 16;
    public static final int EXPLOSIVE_CROSSOVER_PUSH_UP = 17;
    public static final int WEIGHTED_EXPLOSIVE_CROSSOVER_PUSH_UP = 18;
    public static final int EXPLOSIVE_PUSH_UP = 19;
    public static final int WEIGHTED_EXPLOSIVE_PUSH_UP = 20;
    public static final int FEET_ELEVATED_SIDE_TO_SIDE_PUSH_UP = 21;
    public static final int WEIGHTED_FEET_ELEVATED_SIDE_TO_SIDE_PUSH_UP = 22;
    public static final int HAND_RELEASE_PUSH_UP = 23;
    public static final int WEIGHTED_HAND_RELEASE_PUSH_UP = 24;
    public static final int HANDSTAND_PUSH_UP = 25;
    public static final int WEIGHTED_HANDSTAND_PUSH_UP = 26;
    public static final int INCLINE_PUSH_UP = 27;
    public static final int WEIGHTED_INCLINE_PUSH_UP = 28;
    public static final int ISOMETRIC_EXPLOSIVE_PUSH_UP = 29;
    public static final int WEIGHTED_ISOMETRIC_EXPLOSIVE_PUSH_UP = 30;
    public static final int JUDO_PUSH_UP = 31;
    public static final int WEIGHTED_JUDO_PUSH_UP = 32;
    public static final int KNEELING_PUSH_UP = 33;
    public static final int WEIGHTED_KNEELING_PUSH_UP = 34;
    /**
     * Standalone entry: 35 has no weighted partner, and the pairing resumes with 36 and 37.
     */
    public static final int MEDICINE_BALL_CHEST_PASS = 35;
    public static final int MEDICINE_BALL_PUSH_UP = 36;
    public static final int WEIGHTED_MEDICINE_BALL_PUSH_UP = 37;
    public static final int ONE_ARM_PUSH_UP = 38;
    public static final int WEIGHTED_ONE_ARM_PUSH_UP = 39;
    /**
     * The weighted form of the basic push-up sits at 40, while PUSH_UP itself is 77.
     */
    public static final int WEIGHTED_PUSH_UP = 40;
    public static final int PUSH_UP_AND_ROW = 41;
    public static final int WEIGHTED_PUSH_UP_AND_ROW = 42;
    public static final int PUSH_UP_PLUS = 43;
    public static final int WEIGHTED_PUSH_UP_PLUS = 44;
    public static final int PUSH_UP_WITH_FEET_ON_SWISS_BALL = 45;
    public static final int WEIGHTED_PUSH_UP_WITH_FEET_ON_SWISS_BALL = 46;
    public static final int PUSH_UP_WITH_ONE_HAND_ON_MEDICINE_BALL = 47;
    public static final int WEIGHTED_PUSH_UP_WITH_ONE_HAND_ON_MEDICINE_BALL = 48;
    public static final int SHOULDER_PUSH_UP = 49;
    public static final int WEIGHTED_SHOULDER_PUSH_UP = 50;
    public static final int SINGLE_ARM_MEDICINE_BALL_PUSH_UP = 51;
    public static final int WEIGHTED_SINGLE_ARM_MEDICINE_BALL_PUSH_UP = 52;
    public static final int SPIDERMAN_PUSH_UP = 53;
    public static final int WEIGHTED_SPIDERMAN_PUSH_UP = 54;
    public static final int STACKED_FEET_PUSH_UP = 55;
    public static final int WEIGHTED_STACKED_FEET_PUSH_UP = 56;
    public static final int STAGGERED_HANDS_PUSH_UP = 57;
    public static final int WEIGHTED_STAGGERED_HANDS_PUSH_UP = 58;
    public static final int SUSPENDED_PUSH_UP = 59;
    public static final int WEIGHTED_SUSPENDED_PUSH_UP = 60;
    public static final int SWISS_BALL_PUSH_UP = 61;
    public static final int WEIGHTED_SWISS_BALL_PUSH_UP = 62;
    public static final int SWISS_BALL_PUSH_UP_PLUS = 63;
    public static final int WEIGHTED_SWISS_BALL_PUSH_UP_PLUS = 64;
    public static final int T_PUSH_UP = 65;
    public static final int WEIGHTED_T_PUSH_UP = 66;
    public static final int TRIPLE_STOP_PUSH_UP = 67;
    public static final int WEIGHTED_TRIPLE_STOP_PUSH_UP = 68;
    public static final int WIDE_HANDS_PUSH_UP = 69;
    public static final int WEIGHTED_WIDE_HANDS_PUSH_UP = 70;
    public static final int PARALLETTE_HANDSTAND_PUSH_UP = 71;
    public static final int WEIGHTED_PARALLETTE_HANDSTAND_PUSH_UP = 72;
    public static final int RING_HANDSTAND_PUSH_UP = 73;
    public static final int WEIGHTED_RING_HANDSTAND_PUSH_UP = 74;
    public static final int RING_PUSH_UP = 75;
    public static final int WEIGHTED_RING_PUSH_UP = 76;
    /**
     * From 77 on, entries no longer alternate between plain and weighted.
     */
    public static final int PUSH_UP = 77;
    public static final int PILATES_PUSHUP = 78;
    public static final int DYNAMIC_PUSH_UP = 79;
    public static final int KIPPING_HANDSTAND_PUSH_UP = 80;
    public static final int SHOULDER_TAPPING_PUSH_UP = 81;
    public static final int BICEPS_PUSH_UP = 82;
    public static final int HINDU_PUSH_UP = 83;
    public static final int PIKE_PUSH_UP = 84;
    public static final int WIDE_GRIP_PUSH_UP = 85;
    /**
     * Weighted forms of 82, 83 and 84 follow in the same order at 86, 87 and 88, after
     * WIDE_GRIP_PUSH_UP at 85, which has no weighted code.
     */
    public static final int WEIGHTED_BICEPS_PUSH_UP = 86;
    public static final int WEIGHTED_HINDU_PUSH_UP = 87;
    public static final int WEIGHTED_PIKE_PUSH_UP = 88;
    public static final int KIPPING_PARALLETTE_HANDSTAND_PUSH_UP = 89;
    /**
     * Fallback that idOf returns for a name not in the table; its value comes from
     * FitProtocolConstants.UINT16_INVALID.
     */
    public static final int DEFAULT_TYPE = FitProtocolConstants.UINT16_INVALID;
    /**
     * Filled once in the static block and only read afterwards in this class; keys and values are
     * both unique, which lets idOf return a single code.
     */
    private static final Map<Integer, String> typeNames = new HashMap<>();

    static {
        // Each put keys a constant to its own identifier spelled as a string, so nameOf(15) gives
        // "DIAMOND_PUSH_UP" and idOf of that string gives 15 back.
        typeNames.put(CHEST_PRESS_WITH_BAND, "CHEST_PRESS_WITH_BAND");
        typeNames.put(ALTERNATING_STAGGERED_PUSH_UP, "ALTERNATING_STAGGERED_PUSH_UP");
        typeNames.put(WEIGHTED_ALTERNATING_STAGGERED_PUSH_UP, "WEIGHTED_ALTERNATING_STAGGERED_PUSH_UP");
        typeNames.put(ALTERNATING_HANDS_MEDICINE_BALL_PUSH_UP, "ALTERNATING_HANDS_MEDICINE_BALL_PUSH_UP");
        typeNames.put(WEIGHTED_ALTERNATING_HANDS_MEDICINE_BALL_PUSH_UP, "WEIGHTED_ALTERNATING_HANDS_MEDICINE_BALL_PUSH_UP");
        typeNames.put(BOSU_BALL_PUSH_UP, "BOSU_BALL_PUSH_UP");
        typeNames.put(WEIGHTED_BOSU_BALL_PUSH_UP, "WEIGHTED_BOSU_BALL_PUSH_UP");
        typeNames.put(CLAPPING_PUSH_UP, "CLAPPING_PUSH_UP");
        typeNames.put(WEIGHTED_CLAPPING_PUSH_UP, "WEIGHTED_CLAPPING_PUSH_UP");
        typeNames.put(CLOSE_GRIP_MEDICINE_BALL_PUSH_UP, "CLOSE_GRIP_MEDICINE_BALL_PUSH_UP");
        typeNames.put(WEIGHTED_CLOSE_GRIP_MEDICINE_BALL_PUSH_UP, "WEIGHTED_CLOSE_GRIP_MEDICINE_BALL_PUSH_UP");
        typeNames.put(CLOSE_HANDS_PUSH_UP, "CLOSE_HANDS_PUSH_UP");
        typeNames.put(WEIGHTED_CLOSE_HANDS_PUSH_UP, "WEIGHTED_CLOSE_HANDS_PUSH_UP");
        typeNames.put(DECLINE_PUSH_UP, "DECLINE_PUSH_UP");
        typeNames.put(WEIGHTED_DECLINE_PUSH_UP, "WEIGHTED_DECLINE_PUSH_UP");
        typeNames.put(DIAMOND_PUSH_UP, "DIAMOND_PUSH_UP");
        typeNames.put(WEIGHTED_DIAMOND_PUSH_UP, "WEIGHTED_DIAMOND_PUSH_UP");
        typeNames.put(EXPLOSIVE_CROSSOVER_PUSH_UP, "EXPLOSIVE_CROSSOVER_PUSH_UP");
        typeNames.put(WEIGHTED_EXPLOSIVE_CROSSOVER_PUSH_UP, "WEIGHTED_EXPLOSIVE_CROSSOVER_PUSH_UP");
        typeNames.put(EXPLOSIVE_PUSH_UP, "EXPLOSIVE_PUSH_UP");
        typeNames.put(WEIGHTED_EXPLOSIVE_PUSH_UP, "WEIGHTED_EXPLOSIVE_PUSH_UP");
        typeNames.put(FEET_ELEVATED_SIDE_TO_SIDE_PUSH_UP, "FEET_ELEVATED_SIDE_TO_SIDE_PUSH_UP");
        typeNames.put(WEIGHTED_FEET_ELEVATED_SIDE_TO_SIDE_PUSH_UP, "WEIGHTED_FEET_ELEVATED_SIDE_TO_SIDE_PUSH_UP");
        typeNames.put(HAND_RELEASE_PUSH_UP, "HAND_RELEASE_PUSH_UP");
        typeNames.put(WEIGHTED_HAND_RELEASE_PUSH_UP, "WEIGHTED_HAND_RELEASE_PUSH_UP");
        typeNames.put(HANDSTAND_PUSH_UP, "HANDSTAND_PUSH_UP");
        typeNames.put(WEIGHTED_HANDSTAND_PUSH_UP, "WEIGHTED_HANDSTAND_PUSH_UP");
        typeNames.put(INCLINE_PUSH_UP, "INCLINE_PUSH_UP");
        typeNames.put(WEIGHTED_INCLINE_PUSH_UP, "WEIGHTED_INCLINE_PUSH_UP");
        typeNames.put(ISOMETRIC_EXPLOSIVE_PUSH_UP, "ISOMETRIC_EXPLOSIVE_PUSH_UP");
        typeNames.put(WEIGHTED_ISOMETRIC_EXPLOSIVE_PUSH_UP, "WEIGHTED_ISOMETRIC_EXPLOSIVE_PUSH_UP");
        typeNames.put(JUDO_PUSH_UP, "JUDO_PUSH_UP");
        typeNames.put(WEIGHTED_JUDO_PUSH_UP, "WEIGHTED_JUDO_PUSH_UP");
        typeNames.put(KNEELING_PUSH_UP, "KNEELING_PUSH_UP");
        typeNames.put(WEIGHTED_KNEELING_PUSH_UP, "WEIGHTED_KNEELING_PUSH_UP");
        typeNames.put(MEDICINE_BALL_CHEST_PASS, "MEDICINE_BALL_CHEST_PASS");
        typeNames.put(MEDICINE_BALL_PUSH_UP, "MEDICINE_BALL_PUSH_UP");
        typeNames.put(WEIGHTED_MEDICINE_BALL_PUSH_UP, "WEIGHTED_MEDICINE_BALL_PUSH_UP");
        typeNames.put(ONE_ARM_PUSH_UP, "ONE_ARM_PUSH_UP");
        typeNames.put(WEIGHTED_ONE_ARM_PUSH_UP, "WEIGHTED_ONE_ARM_PUSH_UP");
        typeNames.put(WEIGHTED_PUSH_UP, "WEIGHTED_PUSH_UP");
        // Literal keys 41, 42 and 43 equal the values of PUSH_UP_AND_ROW, WEIGHTED_PUSH_UP_AND_ROW
        // and PUSH_UP_PLUS; renumbering those constants means editing these keys as well.
        typeNames.put(41, "PUSH_UP_AND_ROW");
        typeNames.put(42, "WEIGHTED_PUSH_UP_AND_ROW");
        typeNames.put(43, "PUSH_UP_PLUS");
        typeNames.put(WEIGHTED_PUSH_UP_PLUS, "WEIGHTED_PUSH_UP_PLUS");
        typeNames.put(PUSH_UP_WITH_FEET_ON_SWISS_BALL, "PUSH_UP_WITH_FEET_ON_SWISS_BALL");
        typeNames.put(WEIGHTED_PUSH_UP_WITH_FEET_ON_SWISS_BALL, "WEIGHTED_PUSH_UP_WITH_FEET_ON_SWISS_BALL");
        typeNames.put(PUSH_UP_WITH_ONE_HAND_ON_MEDICINE_BALL, "PUSH_UP_WITH_ONE_HAND_ON_MEDICINE_BALL");
        typeNames.put(WEIGHTED_PUSH_UP_WITH_ONE_HAND_ON_MEDICINE_BALL, "WEIGHTED_PUSH_UP_WITH_ONE_HAND_ON_MEDICINE_BALL");
        typeNames.put(SHOULDER_PUSH_UP, "SHOULDER_PUSH_UP");
        typeNames.put(WEIGHTED_SHOULDER_PUSH_UP, "WEIGHTED_SHOULDER_PUSH_UP");
        typeNames.put(SINGLE_ARM_MEDICINE_BALL_PUSH_UP, "SINGLE_ARM_MEDICINE_BALL_PUSH_UP");
        typeNames.put(WEIGHTED_SINGLE_ARM_MEDICINE_BALL_PUSH_UP, "WEIGHTED_SINGLE_ARM_MEDICINE_BALL_PUSH_UP");
        typeNames.put(SPIDERMAN_PUSH_UP, "SPIDERMAN_PUSH_UP");
        typeNames.put(WEIGHTED_SPIDERMAN_PUSH_UP, "WEIGHTED_SPIDERMAN_PUSH_UP");
        typeNames.put(STACKED_FEET_PUSH_UP, "STACKED_FEET_PUSH_UP");
        typeNames.put(WEIGHTED_STACKED_FEET_PUSH_UP, "WEIGHTED_STACKED_FEET_PUSH_UP");
        typeNames.put(STAGGERED_HANDS_PUSH_UP, "STAGGERED_HANDS_PUSH_UP");
        typeNames.put(WEIGHTED_STAGGERED_HANDS_PUSH_UP, "WEIGHTED_STAGGERED_HANDS_PUSH_UP");
        typeNames.put(SUSPENDED_PUSH_UP, "SUSPENDED_PUSH_UP");
        typeNames.put(WEIGHTED_SUSPENDED_PUSH_UP, "WEIGHTED_SUSPENDED_PUSH_UP");
        typeNames.put(SWISS_BALL_PUSH_UP, "SWISS_BALL_PUSH_UP");
        typeNames.put(WEIGHTED_SWISS_BALL_PUSH_UP, "WEIGHTED_SWISS_BALL_PUSH_UP");
        typeNames.put(SWISS_BALL_PUSH_UP_PLUS, "SWISS_BALL_PUSH_UP_PLUS");
        typeNames.put(WEIGHTED_SWISS_BALL_PUSH_UP_PLUS, "WEIGHTED_SWISS_BALL_PUSH_UP_PLUS");
        typeNames.put(T_PUSH_UP, "T_PUSH_UP");
        typeNames.put(WEIGHTED_T_PUSH_UP, "WEIGHTED_T_PUSH_UP");
        typeNames.put(TRIPLE_STOP_PUSH_UP, "TRIPLE_STOP_PUSH_UP");
        typeNames.put(WEIGHTED_TRIPLE_STOP_PUSH_UP, "WEIGHTED_TRIPLE_STOP_PUSH_UP");
        typeNames.put(WIDE_HANDS_PUSH_UP, "WIDE_HANDS_PUSH_UP");
        typeNames.put(WEIGHTED_WIDE_HANDS_PUSH_UP, "WEIGHTED_WIDE_HANDS_PUSH_UP");
        typeNames.put(PARALLETTE_HANDSTAND_PUSH_UP, "PARALLETTE_HANDSTAND_PUSH_UP");
        typeNames.put(WEIGHTED_PARALLETTE_HANDSTAND_PUSH_UP, "WEIGHTED_PARALLETTE_HANDSTAND_PUSH_UP");
        typeNames.put(RING_HANDSTAND_PUSH_UP, "RING_HANDSTAND_PUSH_UP");
        typeNames.put(WEIGHTED_RING_HANDSTAND_PUSH_UP, "WEIGHTED_RING_HANDSTAND_PUSH_UP");
        typeNames.put(RING_PUSH_UP, "RING_PUSH_UP");
        typeNames.put(WEIGHTED_RING_PUSH_UP, "WEIGHTED_RING_PUSH_UP");
        typeNames.put(PUSH_UP, "PUSH_UP");
        typeNames.put(PILATES_PUSHUP, "PILATES_PUSHUP");
        typeNames.put(DYNAMIC_PUSH_UP, "DYNAMIC_PUSH_UP");
        typeNames.put(KIPPING_HANDSTAND_PUSH_UP, "KIPPING_HANDSTAND_PUSH_UP");
        typeNames.put(SHOULDER_TAPPING_PUSH_UP, "SHOULDER_TAPPING_PUSH_UP");
        typeNames.put(BICEPS_PUSH_UP, "BICEPS_PUSH_UP");
        typeNames.put(HINDU_PUSH_UP, "HINDU_PUSH_UP");
        typeNames.put(PIKE_PUSH_UP, "PIKE_PUSH_UP");
        typeNames.put(WIDE_GRIP_PUSH_UP, "WIDE_GRIP_PUSH_UP");
        typeNames.put(WEIGHTED_BICEPS_PUSH_UP, "WEIGHTED_BICEPS_PUSH_UP");
        typeNames.put(WEIGHTED_HINDU_PUSH_UP, "WEIGHTED_HINDU_PUSH_UP");
        typeNames.put(WEIGHTED_PIKE_PUSH_UP, "WEIGHTED_PIKE_PUSH_UP");
        // Last entry, 89; any code above it or below 0 is absent, and nameOf returns an empty
        // string for it.
        typeNames.put(KIPPING_PARALLETTE_HANDSTAND_PUSH_UP, "KIPPING_PARALLETTE_HANDSTAND_PUSH_UP");
    }

    /**
     * Autoboxed int arguments work here because HashMap compares Integer keys with equals; a null
     * type was never put, so it yields an empty string.
     */
    public static String nameOf(Integer type) {
        // The containsKey check supplies the empty-string fallback: nameOf(90) finds no key and
        // returns "" rather than null.
        return typeNames.containsKey(type) ? typeNames.get(type) : "";
    }

    /**
     * Reverse lookup by linear scan over all 90 entries; matching is exact and case-sensitive, so
     * idOf("diamond_push_up") returns DEFAULT_TYPE while idOf("DIAMOND_PUSH_UP") returns 15.
     */
    public static Integer idOf(String name) {
        // HashMap iteration order is unspecified, but with unique names at most one entry can
        // match, so the order never changes the result.
        for (Map.Entry<Integer, String> e : typeNames.entrySet()) {
            // Calling equals on the stored value keeps a null name from throwing: no stored value
            // equals null, so the loop ends without a match.
            if (e.getValue().equals(name)) return e.getKey();
        }
        // Reached only when no name matched, including for null or empty input.
        return DEFAULT_TYPE;
    }
}
