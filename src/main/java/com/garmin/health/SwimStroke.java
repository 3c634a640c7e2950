/*
 * Lists swim stroke codes and offers a lookup from a stored short plus a name for display.
 */
package com.garmin.health;

public enum SwimStroke {
    KICK((short)0),
    PULL((short)1),
    DRILL((short)2),
    INVALID((short)255);

    protected short value;

    /**
     * Scans every constant for a matching code and falls back to INVALID. So fromValue(2) gives
     * DRILL and fromValue(7) gives INVALID. A null argument throws when it is unboxed.
     */
    public static SwimStroke fromValue(Short value) {
        SwimStroke[] strokes = values();
        int count = strokes.length;

        for(int index = 0; index < count; ++index) {
            SwimStroke thisThing = strokes[index];
            if(value.shortValue() == thisThing.value) {
                return thisThing;
            }
        }

        return INVALID;
    }

    public static String describe(SwimStroke swimStroke) {
        // Returns the constant's own name, such as "KICK".
        return swimStroke.name();
    }

    private SwimStroke(short value) {
        this.value = value;
    }

    public short getValue() {
        return this.value;
    }
}
