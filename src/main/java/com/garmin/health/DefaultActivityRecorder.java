package com.garmin.health;

/**
 * Protocol 2.0 and later: every base type may be written.
 */
class DefaultActivityRecorder implements ActivityRecorder {
    @Override
    public boolean isCompatible(FitMessage message) {
        return true;
    }

    @Override
    public boolean isCompatible(LocalMessageDefinition definition) {
        return true;
    }
}
