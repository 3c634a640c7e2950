/*
 * Maps each sync message type to a numeric code, a wire name and a syncable flag. The companion
 * fills two lookup maps once from values(), so fromWireName and fromNumber each do one hash
 * lookup. Both fall back to UNKNOWN_TYPE instead of throwing or returning null.
 */
package com.garmin.health

enum class SyncMessageType(
    val number: Int,
    val wireName: String,
    val syncable: Boolean
) {
    SCHEDULES(0, "schedules", true),
    SETTINGS(1, "settings", true),
    GOALS(2, "goals", true),
    WORKOUTS(3, "workouts", true),
    COURSES(4, "courses", false),
    ACTIVITIES(5, "activities", true),
    PERSONAL_RECORDS(6, "personal-records", true),
    UNKNOWN_TYPE(7, "unknown_type", false),
    SOFTWARE_UPDATE(8, "software-update", false),
    DEVICE_SETTINGS(9, "device-settings", true),
    LANGUAGE_SETTINGS(10, "language-settings", true),
    USER_PROFILE(11, "user-profile", true),
    SPORTS(12, "sports", true),
    SEGMENT_LEADERS(13, "segment-leaders", true),
    GOLF_CLUB(14, "golf_club", false),
    WELLNESS_DEVICE_INFO(15, "wellness_device_info", true),
    WELLNESS_DEVICE_CCF(16, "wellness_device_ccf", true),
    INSTALL_APP(17, "install_app", false),
    CHECK_BACK(18, "check_back", true),
    TRUE_UP(19, "true_up", true),
    SETTINGS_CHANGE(20, "settings-change", true),
    ACTIVITY_SUMMARY(21, "activity-summary", true),
    METRICS_FILE(22, "metrics-file", false),
    PACE_BAND(23, "pace-band", true),
    SPORT_BACKUP(24, "sports-backup", true),
    ULF_CONFIG(25, "ulfconfig", false),
    SLEEP(26, "sleep", true),
    EXERCISE_BENCHMARK(27, "exercise-benchmark", true),
    POWER_GUIDANCE(28, "power-guidance", true),
    SPORTING_EVENT(29, "sporting-event", true),
    ACTUAL_STEP_RECORDING_CONFIGURATION(30, "actual-step-recording-configuration", false),
    LHA_BACKUP(31, "lha-backup", false),
    BBI_RECORDING_CONFIGURATION(32, "bbi-recording-configuration", false),
    /**
     * Codes 33 to 35 have no entry, so fromNumber(34) returns UNKNOWN_TYPE.
     */
    HRV_STATUS(36, "hrv-status", false);

    companion object {
        private val byName: MutableMap<String, SyncMessageType> = mutableMapOf()
        private val byNumber: MutableMap<Int, SyncMessageType> = mutableMapOf()

        init {
            // If two entries shared a name or number, the later one would overwrite the earlier in
            // that map.
            values().forEach {
                byName[it.wireName] = it
                byNumber[it.number] = it
            }
        }

        /**
         * Input is lowercased and every wire name is lowercase, so "SLEEP" finds SLEEP. Any
         * unmatched string gives UNKNOWN_TYPE, which looks the same as a real "unknown_type".
         */
        fun fromWireName(value: String): SyncMessageType = byName[value.lowercase()] ?: UNKNOWN_TYPE

        /**
         * A code of 7 and any code without an entry both return UNKNOWN_TYPE.
         */
        fun fromNumber(number: Int): SyncMessageType = byNumber[number] ?: UNKNOWN_TYPE
    }
}
