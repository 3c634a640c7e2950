package com.garmin.health;

/**
 * Protocol 1.0: the 64-bit base types (sint64, uint64, uint64z) came with 2.0, so a message or
 * definition that has a field of one of them cannot be written.
 */
class ActivityRecorderV1 implements ActivityRecorder {
    private static final int LAST_V1_BASE_TYPE = 0x0D;

    @Override
    public boolean isCompatible(FitMessage message) {
        for (ProfileField field : message.getFields()) {
            if (field.getNumValues() > 0 && FitTypes.baseTypeNum(field.getSize()) > LAST_V1_BASE_TYPE) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isCompatible(LocalMessageDefinition definition) {
        for (LocalMessageDefinition.FieldEntry entry : definition.fieldEntries) {
            if (FitTypes.baseTypeNum(entry.type) > LAST_V1_BASE_TYPE) {
                return false;
            }
        }
        return true;
    }
}
