/*
 * Maps numeric yoga pose codes to their upper-case names and back. Each pose is an int constant,
 * and a static block copies every constant into a private HashMap keyed by code, with the
 * constant's own name as the value. getPoseName reads that map directly and falls back to an empty
 * string. getPoseId walks the map's entries for an exact name match and falls back to
 * UNKNOWN_POSE. The map is filled once when the class is initialized and only read after that, so
 * neither lookup needs a setup call.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Yoga pose codes and their names.</p>
 */
public class YogaPose {

    /**
     * The constants come in pairs on alternating lines. The first of each pair counts up from 0 to
     * 52. The second runs from 53 to 105, except that TREE's 78 is placed first, out of sequence.
     * Declaration order is therefore not code order.
     */
    public static final int ALL_FOURS = 0;
    /**
     * TREE sits here only for pairing; by code it falls between
     * THUNDERBOLT_POSE_BOTH_SIDES_ARM_STRETCH at 77 and TRIANGLE at 79.
     */
    public static final int TREE = 78;
    /**
     * ANKLE_TO_KNEE at 1 pairs with RUNNERS_LUNGE at 53, the first value of the upper run. Each
     * later pair steps both columns up by one.
     */
    public static final int ANKLE_TO_KNEE = 1;
    public static final int RUNNERS_LUNGE = 53;
    public static final int BABY_COBRA = 2;
    public static final int SEATED_EASY_SIDE_BEND = 54;
    public static final int BOAT = 3;
    public static final int SEATED_EASY_TWIST = 55;
    public static final int BOUND_ANGLE = 4;
    public static final int SEATED_LONG_LEG_FORWARD_BEND = 56;
    public static final int BOUND_SEATED_SINGLE_LEG_FORWARD_BEND = 5;
    public static final int SEATED_WIDE_LEG_FORWARD_BEND = 57;
    public static final int BOW = 6;
    public static final int SHOULDER_STAND = 58;
    public static final int BOWED_HALF_MOON = 7;
    public static final int SIDE_BOAT = 59;
    public static final int BRIDGE = 8;
    public static final int SIDE_PLANK = 60;
    public static final int CAT = 9;
    public static final int SPHINX = 61;
    public static final int CHAIR = 10;
    public static final int SQUAT_OPEN_ARM_TWIST = 62;
    public static final int CHILDS = 11;
    public static final int SQUAT_PALM_PRESS = 63;
    public static final int CORPSE = 12;
    public static final int STAFF = 64;
    public static final int COW_FACE = 13;
    public static final int STANDING_ARMS_UP = 65;
    public static final int COW = 14;
    public static final int STANDING_FORWARD_BEND_HALFWAY_UP = 66;
    public static final int DEVOTIONAL_WARRIOR = 15;
    public static final int STANDING_FORWARD_BEND = 67;
    public static final int DOLPHIN_PLANK = 16;
    public static final int STANDING_SIDE_OPENER = 68;
    public static final int DOLPHIN = 17;
    public static final int STANDING_SINGLE_LEG_FORWARD_BEND = 69;
    public static final int DOWN_DOG_KNEE_TO_NOSE = 18;
    public static final int STANDING_SPLIT = 70;
    public static final int DOWN_DOG_SPLIT = 19;
    public static final int STANDING_WIDE_LEG_FORWARD_BEND = 71;
    public static final int DOWN_DOG_SPLIT_OPEN_HIP_BENT_KNEE = 20;
    public static final int STANDING_WIDE_LEG_FORWARD_BEND_WITH_TWIST = 72;
    public static final int DOWNWARD_FACING_DOG = 21;
    public static final int SUPINE_SPINAL_TWIST = 73;
    public static final int EAGLE = 22;
    public static final int TABLE_TOP = 74;
    public static final int EASY_SEATED = 23;
    public static final int THREAD_THE_NEEDLE = 75;
    public static final int EXTENDED_PUPPY = 24;
    public static final int THUNDERBOLT = 76;
    public static final int EXTENDED_SIDE_ANGLE = 25;
    public static final int THUNDERBOLT_POSE_BOTH_SIDES_ARM_STRETCH = 77;
    /**
     * FISH at 26 pairs with TRIANGLE at 79 because 78 was already used above. From here the second
     * column runs from 79 upward without a gap.
     */
    public static final int FISH = 26;
    public static final int TRIANGLE = 79;
    public static final int FOUR_LIMBED_STAFF = 27;
    public static final int UP_DOG = 80;
    public static final int FULL_SPLIT = 28;
    public static final int UPWARD_FACING_PLANK = 81;
    public static final int GATE = 29;
    public static final int WARRIOR_ONE = 82;
    public static final int HALF_CHAIR_HALF_ANKLE_TO_KNEE = 30;
    public static final int WARRIOR_THREE = 83;
    public static final int HALF_MOON = 31;
    public static final int WARRIOR_TWO = 84;
    public static final int HEAD_TO_KNEE = 32;
    public static final int WHEEL = 85;
    public static final int HERON = 33;
    public static final int WIDE_SIDE_LUNGE = 86;
    public static final int HEROS = 34;
    /**
     * Every code from 87 upward names a wheelchair pose, and no code below 87 does. Here they are
     * interleaved with the lower run.
     */
    public static final int DEEP_BREATHING_WHEELCHAIR = 87;
    public static final int HIGH_LUNGE = 35;
    public static final int DEEP_BREATHING_LOW_WHEELCHAIR = 88;
    public static final int KNEES_CHEST_CHIN = 36;
    public static final int DEEP_BREATHING_MID_WHEELCHAIR = 89;
    public static final int LIZARD = 37;
    public static final int DEEP_BREATHING_HIGH_WHEELCHAIR = 90;
    public static final int LOCUST = 38;
    public static final int PRAYER_WHEELCHAIR = 91;
    public static final int LOW_LUNGE = 39;
    public static final int OVERHEAD_PRAYER_WHEELCHAIR = 92;
    public static final int LOW_LUNGE_TWIST = 40;
    public static final int CACTUS_WHEELCHAIR = 93;
    public static final int LOW_LUNGE_WITH_KNEE_DOWN = 41;
    public static final int BREATHING_PUNCHES_WHEELCHAIR = 94;
    public static final int MERMAID = 42;
    public static final int BREATHING_PUNCHES_EXTENDED_WHEELCHAIR = 95;
    public static final int MOUNTAIN = 43;
    public static final int BREATHING_PUNCHES_OVERHEAD_WHEELCHAIR = 96;
    public static final int ONE_LEGGED_DOWNWARD_FACING_POSE_OPEN_HIP_BENT_KNEE = 44;
    public static final int BREATHING_PUNCHES_OVERHEAD_AND_DOWN_WHEELCHAIR = 97;
    public static final int ONE_LEGGED_PIGEON = 45;
    public static final int BREATHING_PUNCHES_SIDE_WHEELCHAIR = 98;
    public static final int PEACEFUL_WARRIOR = 46;
    public static final int BREATHING_PUNCHES_EXTENDED_SIDE_WHEELCHAIR = 99;
    public static final int PLANK = 47;
    public static final int BREATHING_PUNCHES_OVERHEAD_SIDE_WHEELCHAIR = 100;
    public static final int PLOW = 48;
    public static final int BREATHING_PUNCHES_OVERHEAD_AND_DOWN_SIDE_WHEELCHAIR = 101;
    public static final int RECLINED_HAND_TO_FOOT = 49;
    public static final int LEFT_HAND_BACK_WHEELCHAIR = 102;
    public static final int REVOLVED_HALF_MOON = 50;
    public static final int TRIANGLE_WHEELCHAIR = 103;
    public static final int REVOLVED_HEAD_TO_KNEE = 51;
    public static final int THREAD_THE_NEEDLE_WHEELCHAIR = 104;
    public static final int REVOLVED_TRIANGLE = 52;
    /**
     * The pairing ends here: REVOLVED_TRIANGLE closes the 0 to 52 run, and this constant continues
     * the upper run at 105. The remaining constants take single lines from 106 to 113.
     */
    public static final int NECK_FLEXION_AND_EXTENSION_WHEELCHAIR = 105;
    public static final int NECK_LATERAL_FLEXION_WHEELCHAIR = 106;
    public static final int SPINE_FLEXION_AND_EXTENSION_WHEELCHAIR = 107;
    public static final int SPINE_ROTATION_WHEELCHAIR = 108;
    public static final int SPINE_LATERAL_FLEXION_WHEELCHAIR = 109;
    /**
     * ALTERNATIVE_SKIING_WHEELCHAIR at 110 and the two after it continue the single-line run.
     * REVERSE_WARRIOR_WHEELCHAIR at 113 is the highest code.
     */
    public static final int ALTERNATIVE_SKIING_WHEELCHAIR = 110;
    public static final int REACH_FORWARD_WHEELCHAIR = 111;
    public static final int WARRIOR_WHEELCHAIR = 112;
    /**
     * Taken together, the codes cover every integer from 0 to 113 exactly once, which makes 114
     * poses. No two constants share a map key, and 114 is the next unused code.
     */
    public static final int REVERSE_WARRIOR_WHEELCHAIR = 113;

    /**
     * Returned when a pose name is not known.
     */
    public static final int UNKNOWN_POSE = FitProtocolConstants.UINT16_INVALID;

    /**
     * Keys are boxed Integer codes compared with equals, so lookups never depend on Integer
     * identity.
     */
    private static final Map<Integer, String> poseNames = new HashMap<>();

    static {
        // The puts run in ascending code order from 0 to 113, one per constant, and each value
        // spells the constant's own name exactly; getPoseId matches against that spelling. For
        // codes 0 to 86, ascending code order is also alphabetical order. HashMap does not keep
        // insertion order, so this order affects neither lookup.
        poseNames.put(ALL_FOURS, "ALL_FOURS");
        poseNames.put(ANKLE_TO_KNEE, "ANKLE_TO_KNEE");
        poseNames.put(BABY_COBRA, "BABY_COBRA");
        poseNames.put(BOAT, "BOAT");
        poseNames.put(BOUND_ANGLE, "BOUND_ANGLE");
        poseNames.put(BOUND_SEATED_SINGLE_LEG_FORWARD_BEND, "BOUND_SEATED_SINGLE_LEG_FORWARD_BEND");
        poseNames.put(BOW, "BOW");
        poseNames.put(BOWED_HALF_MOON, "BOWED_HALF_MOON");
        poseNames.put(BRIDGE, "BRIDGE");
        poseNames.put(CAT, "CAT");
        poseNames.put(CHAIR, "CHAIR");
        poseNames.put(CHILDS, "CHILDS");
        poseNames.put(CORPSE, "CORPSE");
        poseNames.put(COW_FACE, "COW_FACE");
        poseNames.put(COW, "COW");
        poseNames.put(DEVOTIONAL_WARRIOR, "DEVOTIONAL_WARRIOR");
        poseNames.put(DOLPHIN_PLANK, "DOLPHIN_PLANK");
        poseNames.put(DOLPHIN, "DOLPHIN");
        poseNames.put(DOWN_DOG_KNEE_TO_NOSE, "DOWN_DOG_KNEE_TO_NOSE");
        poseNames.put(DOWN_DOG_SPLIT, "DOWN_DOG_SPLIT");
        poseNames.put(DOWN_DOG_SPLIT_OPEN_HIP_BENT_KNEE, "DOWN_DOG_SPLIT_OPEN_HIP_BENT_KNEE");
        poseNames.put(DOWNWARD_FACING_DOG, "DOWNWARD_FACING_DOG");
        poseNames.put(EAGLE, "EAGLE");
        poseNames.put(EASY_SEATED, "EASY_SEATED");
        poseNames.put(EXTENDED_PUPPY, "EXTENDED_PUPPY");
        poseNames.put(EXTENDED_SIDE_ANGLE, "EXTENDED_SIDE_ANGLE");
        poseNames.put(FISH, "FISH");
        poseNames.put(FOUR_LIMBED_STAFF, "FOUR_LIMBED_STAFF");
        poseNames.put(FULL_SPLIT, "FULL_SPLIT");
        poseNames.put(GATE, "GATE");
        poseNames.put(HALF_CHAIR_HALF_ANKLE_TO_KNEE, "HALF_CHAIR_HALF_ANKLE_TO_KNEE");
        poseNames.put(HALF_MOON, "HALF_MOON");
        poseNames.put(HEAD_TO_KNEE, "HEAD_TO_KNEE");
        poseNames.put(HERON, "HERON");
        poseNames.put(HEROS, "HEROS");
        poseNames.put(HIGH_LUNGE, "HIGH_LUNGE");
        poseNames.put(KNEES_CHEST_CHIN, "KNEES_CHEST_CHIN");
        poseNames.put(LIZARD, "LIZARD");
        poseNames.put(LOCUST, "LOCUST");
        poseNames.put(LOW_LUNGE, "LOW_LUNGE");
        poseNames.put(LOW_LUNGE_TWIST, "LOW_LUNGE_TWIST");
        poseNames.put(LOW_LUNGE_WITH_KNEE_DOWN, "LOW_LUNGE_WITH_KNEE_DOWN");
        poseNames.put(MERMAID, "MERMAID");
        poseNames.put(MOUNTAIN, "MOUNTAIN");
        poseNames.put(ONE_LEGGED_DOWNWARD_FACING_POSE_OPEN_HIP_BENT_KNEE, "ONE_LEGGED_DOWNWARD_FACING_POSE_OPEN_HIP_BENT_KNEE");
        poseNames.put(ONE_LEGGED_PIGEON, "ONE_LEGGED_PIGEON");
        poseNames.put(PEACEFUL_WARRIOR, "PEACEFUL_WARRIOR");
        poseNames.put(PLANK, "PLANK");
        poseNames.put(PLOW, "PLOW");
        poseNames.put(RECLINED_HAND_TO_FOOT, "RECLINED_HAND_TO_FOOT");
        poseNames.put(REVOLVED_HALF_MOON, "REVOLVED_HALF_MOON");
        poseNames.put(REVOLVED_HEAD_TO_KNEE, "REVOLVED_HEAD_TO_KNEE");
        poseNames.put(REVOLVED_TRIANGLE, "REVOLVED_TRIANGLE");
        // RUNNERS_LUNGE at 53 is the first name here whose constant was declared second in its
        // pair, which shows the puts follow codes rather than declaration order.
        poseNames.put(RUNNERS_LUNGE, "RUNNERS_LUNGE");
        poseNames.put(SEATED_EASY_SIDE_BEND, "SEATED_EASY_SIDE_BEND");
        poseNames.put(SEATED_EASY_TWIST, "SEATED_EASY_TWIST");
        poseNames.put(SEATED_LONG_LEG_FORWARD_BEND, "SEATED_LONG_LEG_FORWARD_BEND");
        poseNames.put(SEATED_WIDE_LEG_FORWARD_BEND, "SEATED_WIDE_LEG_FORWARD_BEND");
        poseNames.put(SHOULDER_STAND, "SHOULDER_STAND");
        poseNames.put(SIDE_BOAT, "SIDE_BOAT");
        poseNames.put(SIDE_PLANK, "SIDE_PLANK");
        poseNames.put(SPHINX, "SPHINX");
        poseNames.put(SQUAT_OPEN_ARM_TWIST, "SQUAT_OPEN_ARM_TWIST");
        poseNames.put(SQUAT_PALM_PRESS, "SQUAT_PALM_PRESS");
        poseNames.put(STAFF, "STAFF");
        poseNames.put(STANDING_ARMS_UP, "STANDING_ARMS_UP");
        poseNames.put(STANDING_FORWARD_BEND_HALFWAY_UP, "STANDING_FORWARD_BEND_HALFWAY_UP");
        poseNames.put(STANDING_FORWARD_BEND, "STANDING_FORWARD_BEND");
        poseNames.put(STANDING_SIDE_OPENER, "STANDING_SIDE_OPENER");
        poseNames.put(STANDING_SINGLE_LEG_FORWARD_BEND, "STANDING_SINGLE_LEG_FORWARD_BEND");
        poseNames.put(STANDING_SPLIT, "STANDING_SPLIT");
        poseNames.put(STANDING_WIDE_LEG_FORWARD_BEND, "STANDING_WIDE_LEG_FORWARD_BEND");
        poseNames.put(STANDING_WIDE_LEG_FORWARD_BEND_WITH_TWIST, "STANDING_WIDE_LEG_FORWARD_BEND_WITH_TWIST");
        poseNames.put(SUPINE_SPINAL_TWIST, "SUPINE_SPINAL_TWIST");
        poseNames.put(TABLE_TOP, "TABLE_TOP");
        poseNames.put(THREAD_THE_NEEDLE, "THREAD_THE_NEEDLE");
        poseNames.put(THUNDERBOLT, "THUNDERBOLT");
        poseNames.put(THUNDERBOLT_POSE_BOTH_SIDES_ARM_STRETCH, "THUNDERBOLT_POSE_BOTH_SIDES_ARM_STRETCH");
        // Worked example: this entry makes getPoseName(78) return "TREE" and getPoseId("TREE")
        // return 78.
        poseNames.put(TREE, "TREE");
        poseNames.put(TRIANGLE, "TRIANGLE");
        poseNames.put(UP_DOG, "UP_DOG");
        poseNames.put(UPWARD_FACING_PLANK, "UPWARD_FACING_PLANK");
        poseNames.put(WARRIOR_ONE, "WARRIOR_ONE");
        poseNames.put(WARRIOR_THREE, "WARRIOR_THREE");
        poseNames.put(WARRIOR_TWO, "WARRIOR_TWO");
        poseNames.put(WHEEL, "WHEEL");
        poseNames.put(WIDE_SIDE_LUNGE, "WIDE_SIDE_LUNGE");
        // From here the entries are the wheelchair poses, codes 87 to 113, in code order but no
        // longer alphabetical.
        poseNames.put(DEEP_BREATHING_WHEELCHAIR, "DEEP_BREATHING_WHEELCHAIR");
        poseNames.put(DEEP_BREATHING_LOW_WHEELCHAIR, "DEEP_BREATHING_LOW_WHEELCHAIR");
        poseNames.put(DEEP_BREATHING_MID_WHEELCHAIR, "DEEP_BREATHING_MID_WHEELCHAIR");
        poseNames.put(DEEP_BREATHING_HIGH_WHEELCHAIR, "DEEP_BREATHING_HIGH_WHEELCHAIR");
        poseNames.put(PRAYER_WHEELCHAIR, "PRAYER_WHEELCHAIR");
        poseNames.put(OVERHEAD_PRAYER_WHEELCHAIR, "OVERHEAD_PRAYER_WHEELCHAIR");
        poseNames.put(CACTUS_WHEELCHAIR, "CACTUS_WHEELCHAIR");
        poseNames.put(BREATHING_PUNCHES_WHEELCHAIR, "BREATHING_PUNCHES_WHEELCHAIR");
        poseNames.put(BREATHING_PUNCHES_EXTENDED_WHEELCHAIR, "BREATHING_PUNCHES_EXTENDED_WHEELCHAIR");
        poseNames.put(BREATHING_PUNCHES_OVERHEAD_WHEELCHAIR, "BREATHING_PUNCHES_OVERHEAD_WHEELCHAIR");
        poseNames.put(BREATHING_PUNCHES_OVERHEAD_AND_DOWN_WHEELCHAIR, "BREATHING_PUNCHES_OVERHEAD_AND_DOWN_WHEELCHAIR");
        poseNames.put(BREATHING_PUNCHES_SIDE_WHEELCHAIR, "BREATHING_PUNCHES_SIDE_WHEELCHAIR");
        poseNames.put(BREATHING_PUNCHES_EXTENDED_SIDE_WHEELCHAIR, "BREATHING_PUNCHES_EXTENDED_SIDE_WHEELCHAIR");
        poseNames.put(BREATHING_PUNCHES_OVERHEAD_SIDE_WHEELCHAIR, "BREATHING_PUNCHES_OVERHEAD_SIDE_WHEELCHAIR");
        poseNames.put(BREATHING_PUNCHES_OVERHEAD_AND_DOWN_SIDE_WHEELCHAIR, "BREATHING_PUNCHES_OVERHEAD_AND_DOWN_SIDE_WHEELCHAIR");
        poseNames.put(LEFT_HAND_BACK_WHEELCHAIR, "LEFT_HAND_BACK_WHEELCHAIR");
        poseNames.put(TRIANGLE_WHEELCHAIR, "TRIANGLE_WHEELCHAIR");
        poseNames.put(THREAD_THE_NEEDLE_WHEELCHAIR, "THREAD_THE_NEEDLE_WHEELCHAIR");
        poseNames.put(NECK_FLEXION_AND_EXTENSION_WHEELCHAIR, "NECK_FLEXION_AND_EXTENSION_WHEELCHAIR");
        poseNames.put(NECK_LATERAL_FLEXION_WHEELCHAIR, "NECK_LATERAL_FLEXION_WHEELCHAIR");
        poseNames.put(SPINE_FLEXION_AND_EXTENSION_WHEELCHAIR, "SPINE_FLEXION_AND_EXTENSION_WHEELCHAIR");
        poseNames.put(SPINE_ROTATION_WHEELCHAIR, "SPINE_ROTATION_WHEELCHAIR");
        poseNames.put(SPINE_LATERAL_FLEXION_WHEELCHAIR, "SPINE_LATERAL_FLEXION_WHEELCHAIR");
        poseNames.put(ALTERNATIVE_SKIING_WHEELCHAIR, "ALTERNATIVE_SKIING_WHEELCHAIR");
        poseNames.put(REACH_FORWARD_WHEELCHAIR, "REACH_FORWARD_WHEELCHAIR");
        poseNames.put(WARRIOR_WHEELCHAIR, "WARRIOR_WHEELCHAIR");
        // A pose constant added above reaches the lookups only once a matching put is added in
        // this block. Without it, getPoseName returns an empty string for that code and getPoseId
        // returns UNKNOWN_POSE for that name.
        poseNames.put(REVERSE_WARRIOR_WHEELCHAIR, "REVERSE_WARRIOR_WHEELCHAIR");
    }

    /**
     * Gets the name of the pose code.
     *
     * @param poseId The pose code.
     * @return The name of the pose code.
     */
    public static String getPoseName(Integer poseId) {
        // A null poseId fails this check, and so does any code outside 0 to 113, such as 114.
        // HashMap accepts null in containsKey, and no null key is stored.
        if (poseNames.containsKey(poseId)) {
            // Never null here, because every stored value is a non-null string literal.
            return poseNames.get(poseId);
        }
        // Unknown codes give an empty string rather than UNKNOWN_POSE. Callers therefore test for
        // an empty name here and for UNKNOWN_POSE from getPoseId.
        return "";
    }

    /**
     * Gets the pose code of the pose name.
     *
     * @param poseName The pose name.
     * @return The pose code of the pose name.
     */
    public static Integer getPoseId(String poseName) {
        // Scans all 114 entries in HashMap iteration order. Every stored name is distinct, so at
        // most one entry can match, and the order cannot change the result.
        for (Map.Entry<Integer, String> entry : poseNames.entrySet()) {
            // Because equals is called on the stored name, a null poseName does not throw; it
            // matches nothing. The comparison is exact and case-sensitive, so "tree" or " TREE"
            // falls through to UNKNOWN_POSE.
            if (entry.getValue().equals(poseName)) {
                // Returns the stored key, for example 53 for "RUNNERS_LUNGE".
                return entry.getKey();
            }
        }

        // Reached for null, empty or unmatched names. Its numeric value comes from
        // FitProtocolConstants, not from this class.
        return UNKNOWN_POSE;
    }

}
