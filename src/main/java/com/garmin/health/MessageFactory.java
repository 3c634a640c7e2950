/*
 * Builds, once when the class is initialized, a table from global message number to a profile
 * FitMessage by reading one static field from each named class through reflection, then answers
 * lookups from that table. getProfile and getProfileField return what the table holds, while
 * create and createField build new objects from it and fall back to an "unknown" message or byte
 * field when the number is missing. The table is written only inside the static initializer and
 * only read afterwards, so callers need no setup call: the first call to any static method
 * triggers the load. An entry whose class or field cannot be resolved is left out instead of
 * failing the load.
 */
package com.garmin.health;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the profile of a global message number and makes messages from it. The profiles are the
 * static definitions of the message classes in this package; where two classes define the same
 * number, the first listed wins.
 */
public final class MessageFactory {
    /**
     * Prefixed to each simple class name in the table to form the name Class.forName needs; the
     * trailing dot matters, for example "LapMessage" becomes "com.garmin.health.LapMessage".
     */
    private static final String PACKAGE = "com.garmin.health.";
    /**
     * Keyed by the number each profile reports through getNum, not by anything in the name table.
     * It is filled only during class initialization, which the JVM completes before any other
     * thread can call a static method here, so the later reads need no locking.
     */
    private static final Map<Integer, FitMessage> PROFILES = new HashMap<Integer, FitMessage>();

    static {
        // class and static profile field of each message class; looked up by name so that this
        // table does not tie the build of one message class to all the others
        String[][] profiles = {
            {"AccelCalMessage", "definition"}, {"AccelTempCalMesg", "TYPE"},
            {"AccelTempCalMesg2", "TYPE"}, {"AccelTempCalMessage", "MESSAGE"},
            {"AccelTempCalOffsetMesg", "DEFINITION"}, {"ActivityMessage", "PROFILE"}, {"ActivityDataMessage", "DEFINITION"},
            {"ActivityMonitorProfileMessage", "MESSAGE"}, {"AcuteLoadResultMessage", "PROFILE"},
            {"AdaptiveCoachingPlanMessage", "PROFILE"},
            {"AdaptiveCoachingTrainingPeriodMesg", "ADAPTIVE_COACHING_TRAINING_PERIOD_MESG"},
            {"AdaptiveCoachingWorkoutMessage", "PROFILE"}, {"AfeSampleConfig", "DEFINITION"},
            {"AfeSampleDataMessage", "definition"}, {"AfeSampleExtMessage", "DEFINITION"},
            {"AfeSelfCalDataMessage", "AFE_SELFCAL_PROFILE"}, {"AfeTempCalConfig", "definition"},
            {"AlgorithmProfileConfig", "PROFILE"}, {"AntFsDebugHostMessage", "DEBUG_PROFILE"},
            {"AntMeasurementOutputMesg", "ANT_MEASUREMENT_OUTPUT"},
            {"AntTimeoutLogMesg", "PROFILE"}, {"AvtnSettingsMesg", "PROFILE"},
            {"BatSwingMetricsMesg", "metricsType"}, {"BatSwingPathMessage", "BAT_SWING_PATH"},
            {"BatteryMessage", "PROFILE"}, {"BatterySaveModeSettingsMessage", "PROFILE"},
            {"BbiConfidence", "definition"}, {"BbpConfig", "DEFINITION"},
            {"BikeDataMessage", "PROTOTYPE"}, {"BikeLightAutoSettings", "PROFILE"},
            {"BikeLightAutoSettingsMessage", "definition"}, {"BikeLightButtonSettings", "TYPE"},
            {"BikeLightMesg", "PROFILE"}, {"BikeRadarMessage", "BIKE_RADAR_DEF"},
            {"BikeRadarProfileMessage", "DEFINITION"}, {"BleDataExtMessage", "BLE_DATA_EXT_DEF"},
            {"BodyBatteryDynamicFeedbackEventMessage", "BODY_BATTERY_DYNAMIC_FEEDBACK_EVENT_TYPE"},
            {"BodyBatteryEventMessage", "DEFINITION"},
            {"BodyBatteryTrueUpReconstructionMessage", "MESG_TYPE"},
            {"BridgeCalibrationMessage", "DEFINITION"},
            {"BridgeInterCalMessage", "BRIDGE_INTER_CAL_TYPE"},
            {"BridgeInterCalibrationMessage", "PROFILE"}, {"CallbackDelayMessage", "PROFILE"},
            {"CameraStatusMessage", "PROFILE"},
            {"ChangeData", "PROFILE"}, {"ChallengeParticipantMessage", "CHALLENGE_PARTICIPANT"},
            {"ClubTotalStats", "CLUB_TOTAL_STATS"}, {"CourseMessage", "MESSAGE"},
            {"CsvInfoMesg", "MESG_INFO"}, {"DailySuggestedWorkoutSettings", "DESCRIPTOR"},
            {"DebugEventMesg", "MESG_INFO"}, {"DebugMessage", "PROFILE"},
            {"DebugSampleInfo", "DEBUG_SAMPLE_INFO"}, {"DebugSampleMessage", "PROFILE"},
            {"DebugStateMessage", "PROFILE"}, {"DeviceInfoMessage", "PROFILE"}, {"DeltaZoneMessage", "TYPE_INFO"},
            {"DeviceEvent2", "TEMPLATE"}, {"DgnssNotificationMessage", "DESCRIPTOR"},
            {"EbikeRangeEstimateMesg", "TYPE"}, {"EcgRawSampleMessage", "DEFINITION"},
            {"EnduranceScoreContributorMessage", "MESSAGE_TYPE"},
            {"ExerciseBenchmarkInfoMessage", "DESCRIPTOR"}, {"FbtLhaMaxHrDataMesg", "TYPE"},
            {"FbtLhaMinHrDataMesg", "DEFINITION"}, {"FbtLhaMonthlyDataMesg", "TYPE"},
            {"FieldTable", "TEMPLATE"}, {"FileIdMessage", "PROFILE"}, {"FileCreatorMesg", "TYPE"},
            {"FileImportMessage", "FILE_IMPORT_TYPE"}, {"FitMessageBase", "PROFILE"}, {"FirstbeatResults", "DEFINITION"},
            {"FlagsMessage", "PROFILE"},
            {"GcQueueInfoMesg", "PROFILE"}, {"GenericDebugMessage", "DEBUG_MESSAGE"},
            {"GlucoseConfig", "PROFILE"}, {"GlucoseInfluencerMessage", "PROFILE"},
            {"GlucoseSummaryMesg", "GLUCOSE_SUMMARY"}, {"GnssInjectPosnMsg", "MESG"},
            {"GnssNotificationMessage", "PROFILE"}, {"GpsEphemerisStatsMessage", "STATS_MESSAGE"},
            {"GpsUserBehavior", "definition"}, {"GraphDataPointMessage", "GRAPH_DATA_POINT"},
            {"GraphSeriesMessage", "definition"}, {"GuestRoundInfoMessage", "PROFILE"},
            {"GunProfileMessage", "GUN_PROFILE_DEF"},
            {"HeatAltitudeAcclimatizationMessage", "DEFINITION"}, {"HillScoreMessage", "PROFILE"},
            {"HistoricalHrvMessage", "HISTORICAL_HRV_TYPE"}, {"HotKeySettings", "hotKeySettings"},
            {"HrmEventMessage", "DEFINITION"}, {"HrvMessage", "HRV_DEF"},
            {"HrvValueMessage", "DEFINITION"}, {"HsaPpgDataMessage", "PROFILE"},
            {"ImuSampleMessage", "DEFINITION"},
            {"IncidentRecordMessage", "INCIDENT_RECORD_MESSAGE"},
            {"IopExtensionMessage", "MESG_TYPE"}, {"JetLagSettingsMessage", "DEFINITION"},
            {"LapMessage", "PROFILE"}, {"LevProfileMessage", "levProfile"}, {"LivingAltitudeMessage", "livingAltitude"},
            {"LocationEvent", "DEFINITION"}, {"LocationMesg", "LOCATION_MESG"},
            {"MapUserBehaviorMessage", "PROFILE"}, {"MenuGroupMessage", "MESSAGE"},
            {"MetricsInfoMesg", "metricsInfoType"}, {"MonitoringEnvironmentMessage", "PROFILE"},
            {"MuscleMapMetaMesg", "TYPE"}, {"MusicPlayerSettings", "PROFILE"},
            {"MusicUserBehaviorMesg", "MESG_INFO"}, {"NeuralNetworkInfoMesg", "DEFINITION"},
            {"NeuralNetworkMesg", "DEFINITION"}, {"OhrSettingsMesg", "TYPE"},
            {"OmpRasterLayersMessage", "DEFINITION"}, {"PaceBandMesg", "paceBandType"},
            {"PadMessage", "PAD_DEFINITION"}, {"PartnerDataMetadata", "definition"},
            {"PaymentUserBehaviorMessage", "PROFILE"}, {"PersonalRecordEventMesg", "PR_EVENT_MESG"},
            {"PersonalRepRecordMesg", "DEFINITION"}, {"PowerGuidanceSplitMessage", "PROFILE_TYPE"},
            {"PowerModeProfileMesg", "DEFINITION"}, {"ProfileMessage", "PROFILE"},
            {"PrrEventMessage", "PRR_EVENT_PROFILE"}, {"QzssSlasDataMessage", "PROFILE"},
            {"RacePredictionsRunMessage", "MESSAGE"}, {"RallyAccelTempCalMesg", "PROFILE"},
            {"RallyCalibrationMessage", "MESSAGE_TYPE"}, {"RallyCycleEventData", "PROFILE"},
            {"RallyCycleEventMsg", "MESG"}, {"RallyGyroCalMessage", "MESSAGE"},
            {"RallyGyroTempCalMesg", "PROFILE"}, {"RallyResampleMessage", "PROFILE"},
            {"RallyStrainCalMesg", "RALLY_STRAIN_CAL"}, {"RallyTempCalMessage", "DEFINITION"},
            {"RallyTempCalQualityMessage", "definition"}, {"RallyX10LocalCycleEvent", "definition"},
            {"RallyX10PedalInstall", "DEFINITION"}, {"RallyX10StrainTempCal", "PROFILE"},
            {"RallyX10TemperatureMessage", "DEFINITION"},
            {"RallyX10VerificationMessage", "RALLY_VERIFICATION_PROFILE"},
            {"RawTrackMesg", "RAW_TRACK_MESG"}, {"RespirationDataMesg", "PROFILE"}, {"RespirationRateMessage", "PROTOTYPE"},
            {"ResultData", "PROFILE"},
            {"RosterHeaderMesg", "ROSTER_HEADER"}, {"RoundInfoMessage", "ROUND_INFO_DEF"},
            {"SaveOffsetsConfig", "DEFINITION"}, {"ScheduleResultMessage", "TYPE"},
            {"SchoolModeSettings", "SCHOOL_MODE_SETTINGS"}, {"SdmDataMessage", "DEFINITION"},
            {"SeaStateDataMessage", "TYPE"}, {"SensorEvent", "DEFINITION"},
            {"SensorProfile", "PROFILE"}, {"SessionConfigMessage", "sessionConfig"},
            {"SetSummaryMesg", "PROFILE"}, {"ShotDataMessage", "SHOT_DATA"},
            {"SkinTempMessage", "MESG_TYPE"}, {"SleepLevelMessage", "SLEEP_LEVEL_MESG"},
            {"SleepRestlessMomentsMessage", "SLEEP_RESTLESS_MOMENTS"},
            {"SleepScheduleMessage", "PROFILE"}, {"SoftwareImageMessage", "SOFTWARE_IMAGE_MESSAGE"},
            {"SoftwareMessage", "DEFINITION"}, {"SonarMessage", "SONAR_MESSAGE_EVENT"},
            {"SpinCalibrationData", "DEFINITION"}, {"SpindleCalibrationMessage", "SPINDLE_ENTER_CAL"},
            {"SpindleForceSelfCheckMessage", "SPINDLE_FORCE_SELF_CHECK_TYPE"},
            {"SplitScoreCardMessage", "SPLIT_SCORE_CARD_TYPE"}, {"SportMessage", "PROFILE"}, {"SportSettingsMesg", "PROFILE"},
            {"SportingEventUpdateMessage", "MESSAGE"}, {"SsCalDataMessage", "ssCalData"},
            {"StaminaPotentialTrueUpMesg", "MESG_INFO"}, {"StatusInfo", "SETTINGS"},
            {"StrainTempCalibration", "DESCRIPTOR"}, {"StressLevelMessage", "DEFINITION"}, {"StressLevelMesg", "PROFILE"},
            {"StrideMesg", "MESG_INFO"}, {"SubSecondRecord", "SUB_SECOND_RECORD"},
            {"SubwaveDiverAssistanceEventMesg", "SUBWAVE_DIVER_ASSISTANCE_EVENT_MESG"},
            {"SubwaveDiverMessage", "DESCRIPTOR"}, {"SwimDebugEventMesg", "PROFILE"},
            {"SwingMetricsMessage", "PROFILE"}, {"SwingPath", "SWING_PATH"},
            {"SystemUserBehaviorMessage", "SYSTEM_USER_BEHAVIOR"}, {"TankUpdateMesg", "MESG"},
            {"TempCalErrorMessage", "PROFILE"}, {"TimingGateInfoMessage", "PROFILE"},
            {"TrackingSessionMesg", "trackingSessionType"}, {"TrainingDurationAlertMesg", "MESG"},
            {"TrainingIntervalAlertMesg", "DEFINITION"}, {"TrainingPageFieldMesg", "DEFINITION"},
            {"TrueUpData", "TRUE_UP_PROFILE"}, {"UiActiveQuestionMessage", "definition"},
            {"UiBarGraphOptionMessage", "DESCRIPTOR"}, {"UiCommentMessage", "MESSAGE"},
            {"UiResponse", "PROFILE"}, {"UnderwaterWaypointMesg", "MESG_INFO"},
            {"UserProfileMessage", "PROFILE"}, {"Vector3CalMessage", "definition"},
            {"Vector3InterCalMessage", "DESCRIPTOR"}, {"Vector3InterCalMessage2", "MESSAGE"},
            {"VectorCadenceMessage", "PROFILE"},
            {"VectorCommandMessage", "VECTOR_COMMAND_DEFINITION"},
            {"VectorRiderPositionMesg", "TYPE"}, {"VectorSettingsMesg", "DEFINITION"},
            {"VideoGamingGameInfoMesg", "videoGamingType"}, {"VideoMessage", "PROFILE"},
            {"VoiceUserBehaviorMsg", "MESG"}, {"WhrDiagMessage", "DEFINITION"},
            {"WhrmAntDeviceDataMessage", "MESSAGE"}, {"WorkoutMessage", "DEFINITION"},
            {"ZeroCrossingMesg", "PROFILE"}, {"ZonesTargetMesg", "DEFINITION"},
        };
        // Entries are visited in array order, which is the order that decides which class keeps a
        // number shared by several profiles.
        for (String[] entry : profiles) {
            try {
                // getDeclaredField finds only fields declared on that class itself, not inherited
                // ones. A name that is absent throws NoSuchFieldException, and a class that is
                // absent throws ClassNotFoundException; the catch below handles both.
                // Class.forName also initializes the class, running its static initializer.
                java.lang.reflect.Field field = Class.forName(PACKAGE + entry[0]).getDeclaredField(entry[1]);
                // Lets a private or package-private profile field be read. Without it, such a
                // field would throw IllegalAccessException and its entry would be skipped.
                field.setAccessible(true);
                // get(null) reads a static field, and the cast needs a FitMessage value. The named
                // field must therefore be a static FitMessage: a non-static field or another type
                // throws an exception the catch does not cover, and that fails the class
                // initialization.
                FitMessage profile = (FitMessage) field.get(null);
                // A field that is still null at this point is skipped. A later profile reporting a
                // number already stored is dropped silently, with no error or log.
                if (profile != null && !PROFILES.containsKey(profile.getNum())) {
                    PROFILES.put(profile.getNum(), profile);
                }
            } catch (ReflectiveOperationException | LinkageError e) {
                // a message class that is not part of this build has no profile here
            }
        }
    }

    /**
     * All members are static, so the private constructor keeps the class from being instantiated.
     */
    private MessageFactory() {
    }

    /**
     * The profile of the message number, or null when no class here defines it.
     */
    public static FitMessage getProfile(int num) {
        // Returns the stored profile instance itself, the same object that create and
        // getProfileField read from, not a copy made here.
        return PROFILES.get(num);
    }

    /**
     * A new message of the number without field values; an unknown number gives a message named
     * "unknown" with that number.
     */
    public static FitMessage create(int num) {
        // The int key is boxed for the lookup. A number with no loaded profile gives null here.
        FitMessage profile = PROFILES.get(num);
        if (profile == null) {
            // An unknown number still yields a usable message that carries the requested number
            // under the name "unknown", so callers never get null.
            return new FitMessage("unknown", num);
        }
        // Builds the result through the FitMessage copy constructor from the profile instead of
        // returning the stored profile.
        return new FitMessage(profile);
    }

    /**
     * The profile's field of the number, or null when the message or field is not in the profile.
     */
    public static ProfileField getProfileField(int num, int fieldNum) {
        // Null here means the number has no profile, so the field lookup cannot be made.
        FitMessage profile = PROFILES.get(num);
        // Also null when the profile exists but getField finds no field of that number. Either
        // case lets createField choose the fallback.
        return profile == null ? null : profile.getField(fieldNum);
    }

    /**
     * A copy of the profile's field without values; fields the profile does not list come back as
     * an "unknown" byte field of that number.
     */
    public static ProfileField createField(int num, int fieldNum) {
        // Shares the lookup with getProfileField, so createField falls back in exactly the cases
        // where that method returns null.
        ProfileField profileField = getProfileField(num, fieldNum);
        // A known field is copied through the ProfileField copy constructor. Any other field
        // number gets a new field named "unknown" with the requested number and the fixed BYTE
        // arguments shown.
        ProfileField field = profileField != null
                ? new ProfileField(profileField)
                : new ProfileField("unknown", fieldNum, FitTypes.BYTE, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE);
        // Runs on both branches, so the returned field holds no values whatever either constructor
        // put into values.
        field.values.clear();
        return field;
    }
}
