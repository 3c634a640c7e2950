/*
 * Holds an immutable pair of an enabled flag and an int interval. The pair is compared, hashed and
 * printed by value, and copy and copy$default build changed copies.
 */
package app.model;

public final class LogState {
    public final boolean enabled;
    public final int interval;

    public LogState(boolean enabled, int interval) {
        this.enabled = enabled;
        this.interval = interval;
    }

    // Each set bit of mask keeps this state's value for the matching argument.
    public static LogState copy$default(LogState state, boolean enabled, int interval, int mask, Object marker) {
        // Example: mask 1 keeps the state's enabled flag and takes interval from the argument.
        // Mask 3 returns a copy equal to state.
        return state.copy((mask & 1) != 0 ? state.enabled : enabled, (mask & 2) != 0 ? state.interval : interval);
    }

    public boolean component1() {
        return this.enabled;
    }

    public int component2() {
        return this.interval;
    }

    @org.jetbrains.annotations.NotNull
    public LogState copy(boolean enabled, int interval) {
        return new LogState(enabled, interval);
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    @Override
    public boolean equals(@org.jetbrains.annotations.Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LogState)) {
            return false;
        }
        LogState other = (LogState) o;
        // The flag is checked first, and interval only when the flags match.
        if (this.enabled != other.enabled) {
            return false;
        }
        return this.interval == other.interval;
    }

    public int getInterval() {
        return this.interval;
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false. Example: enabled true and
        // interval 10 give 1231*31+10 = 38171.
        return Boolean.hashCode(this.enabled) * 31 + Integer.hashCode(this.interval);
    }

    @org.jetbrains.annotations.NotNull
    @Override
    public String toString() {
        return "LogState(enabled=" + this.enabled + ", interval=" + this.interval + ")";
    }
}
