/*
 * Collects decoded FIT messages and device events into one shared RecordRegistry, where callers
 * read them later. Each message given to writeMessage is sorted by its message number into exactly
 * one registry list, wrapped in the class chosen for that number. onEvent puts device events into
 * a list of their own. Both callbacks write to the same store, which is built with the router and
 * handed out as-is by getStore, so readers see entries pile up as calls arrive. No call order is
 * needed: the registry exists from construction, and nothing here clears, limits or synchronizes
 * it.
 */
package com.garmin.health;

/**
 * The router keeps no state besides the registry and serves two callback paths, the message path
 * and the device event path. No synchronization appears in this class. Whether the two callbacks
 * may run at the same time, on one thread or several, therefore depends on the callers and on the
 * list types inside RecordRegistry.
 */
public class MessageRouter implements MessageListener, DeviceEventTypeListener {
    /**
     * The field initializer builds this once per router, so writeMessage and onEvent can run as
     * soon as the constructor returns. Because the field is final, the registry object is never
     * replaced. Subclasses can reach it directly, and getStore hands out this same object. No code
     * in this class removes or resets entries, so a router kept across several sessions still
     * holds everything it has ever received.
     */
    protected final RecordRegistry store = new RecordRegistry();

    /**
     * Wraps each incoming FitMessage in the typed class for its message number and appends it to
     * the matching list in store. A null message throws NullPointerException at getNum before
     * any list is touched. Nothing here checks for repeats, so dispatching the same message twice
     * stores two separate wrappers. Where the name of a number's type is taken in this package by an
     * unrelated class (SyncResult, Response, Result, Action, UserProfile, DeviceEvent and the like), the list holds plain
     * FitMessage copies.
     */
    @Override
    public void writeMessage(FitMessage message) {
        // Routing uses the message number alone. Java rejects duplicate case labels, so each
        // number reaches exactly one list. There is no default branch. A number with no case here,
        // such as 25, a negative value or anything above 467, is neither stored nor reported, and
        // writeMessage still returns normally.
        switch (message.getNum()) {
            // Labels are matched by value, not tried one after another. A getNum of 0 jumps
            // straight here. A getNum of 19 jumps to case 19, builds a LapMessage from the
            // message, adds it to lapMessages and leaves the switch at that case's break. Moving a
            // case block elsewhere in the switch changes nothing. Changing a label's number moves
            // that message type into a different list.
            case 0: {
                // The wrapper is built before add runs. If a constructor throws, that list is left
                // unchanged and the exception propagates out of writeMessage, while messages stored by
                // earlier calls stay in place. The same holds for every case below.
                store.fileIdMessages.add(new FileIdMessage(message));
                // Each case body ends with break before its closing brace. If one were dropped,
                // control would fall into the next label's body. A number-0 message would then
                // also be wrapped as a FileCapabilitiesMessage and added to that list, and so on
                // down the chain until some break is reached.
                break;
            }
            // The braces around each case body make it a block of its own. No case declares a
            // local variable today, so the braces only matter once one does. Without them, that
            // name would share the scope of the whole switch block with every later case.
            case 1: {
                store.fileCapabilitiesMessages.add(new FileCapabilitiesMessage(message));
                break;
            }
            case 2: {
                // Number 2 feeds resultData2s with ResultData2 wrappers, number 81 feeds
                // resultData3s and number 418 feeds resultDatas. These are three separate lists
                // with three wrapper classes, so code that wants every entry of this family has to
                // read all three.
                store.resultData2s.add(new ResultData2(message));
                break;
            }
            case 3: {
                // UserProfileMessage wrappers for number 3 go only to userProfileMessages. Number
                // 103 goes to userProfiles as a plain FitMessage, and number 216 goes to
                // userProfileSettingsMessages. The three lists never share entries even though
                // their names overlap.
                store.userProfileMessages.add(new UserProfileMessage(message));
                break;
            }
            case 4: {
                // hrZonesMessages is filled by number 4 alone. The lists with similar names are
                // separate and each has its own number: heartRateAlertMessages 17,
                // heartRateZoneMessages 190, heartRateSettingsMessages 211, heartSettingsMessages
                // 232, hrRecordMessages 254, hrUserMessages 348 and hrIntervalMessages 380.
                // Searching one of them never finds entries from another.
                store.hrZonesMessages.add(new HrZonesMessage(message));
                break;
            }
            case 5: {
                store.sportZonesMessages.add(new SportZonesMessage(message));
                break;
            }
            case 6: {
                store.weightScaleMessages.add(new WeightScaleMessage(message));
                break;
            }
            case 7: {
                store.zonesTargetMesgs.add(new ZonesTargetMesg(message));
                break;
            }
            case 8: {
                store.hrmSettingsMessages.add(new HrmSettingsMessage(message));
                break;
            }
            case 9: {
                store.speedZonesMessages.add(new SpeedZonesMessage(message));
                break;
            }
            case 10: {
                // This list receives a FitMessage built from the incoming message, not a class
                // chosen for number 10, so code reading syncResults gets FitMessage objects.
                // Number 116 feeds the separate syncResult2s list with SyncResult2 wrappers, and
                // number 131 feeds syncEventLegacies.
                store.syncResults.add(new FitMessage(message));
                break;
            }
            case 11: {
                store.deltaZoneMessages.add(new DeltaZoneMessage(message));
                break;
            }
            case 12: {
                store.sportMessages.add(new SportMessage(message));
                break;
            }
            case 13: {
                store.timeInZoneMessages.add(new TimeInZoneMessage(message));
                break;
            }
            case 14: {
                store.diveSettingsMessages.add(new DiveSettingsMessage(message));
                break;
            }
            case 15: {
                // A number-15 message lands only in segmentLapMessages. The other lists with lap
                // in their names are lapMessages 19, lapSummaryMessages 39, lapSplitMessages 164
                // and lapRecordMessages 206. Code that gathers every one of them has to read all
                // five lists.
                store.segmentLapMessages.add(new SegmentLapMessage(message));
                break;
            }
            case 16: {
                store.trainingDurationAlertMesgs.add(new TrainingDurationAlertMesg(message));
                break;
            }
            case 17: {
                store.heartRateAlertMessages.add(new HeartRateAlertMessage(message));
                break;
            }
            case 18: {
                store.activityMessages.add(new ActivityMessage(message));
                break;
            }
            case 19: {
                store.lapMessages.add(new LapMessage(message));
                break;
            }
            case 20: {
                // For number 20 the wrapper is FitMessageBase. fitMessageBases therefore holds
                // only entries built from number-20 messages, not every message of that type that
                // passes through writeMessage.
                store.fitMessageBases.add(new FitMessageBase(message));
                break;
            }
            case 21: {
                store.lengthMessages.add(new LengthMessage(message));
                break;
            }
            case 22: {
                store.configEvents.add(new ConfigEvent(message));
                break;
            }
            case 23: {
                store.deviceInfoMessages.add(new DeviceInfoMessage(message));
                break;
            }
            case 24: {
                // debugMessages takes number 24 only. Other debug-named lists each have their own
                // number: antFsDebugHostMessages 73, debugStateMessages 41, debugEventMesgs 42,
                // debugSampleMessages 46, debugSampleInfos 52, swimDebugEventMesgs 89 and
                // genericDebugMessages 324.
                store.debugMessages.add(new DebugMessage(message));
                break;
            }
            case 26: {
                store.workoutMessages.add(new WorkoutMessage(message));
                break;
            }
            case 27: {
                store.workoutStepMessages.add(new WorkoutStepMessage(message));
                break;
            }
            case 28: {
                store.scheduleMessages.add(new ScheduleMessage(message));
                break;
            }
            case 29: {
                store.locationMesgs.add(new LocationMesg(message));
                break;
            }
            case 30: {
                store.monitoringInfoMessages.add(new MonitoringInfoMessage(message));
                break;
            }
            case 31: {
                store.courseMessages.add(new CourseMessage(message));
                break;
            }
            case 32: {
                store.message2s.add(new Message2(message));
                break;
            }
            case 33: {
                // Number 33 pairs the list channelEvent2s with ChannelEventMessage wrappers. Code
                // looking for ChannelEventMessage entries has to read channelEvent2s, the list
                // this case feeds.
                store.channelEvent2s.add(new ChannelEventMessage(message));
                break;
            }
            case 34: {
                store.changeDatas.add(new ChangeData(message));
                break;
            }
            case 35: {
                store.softwareMessages.add(new SoftwareMessage(message));
                break;
            }
            case 36: {
                store.segmentPointMessages.add(new SegmentPointMessage(message));
                break;
            }
            case 37: {
                // Each list keeps only its own entries. Take two number-37 messages followed by
                // one number-19 message. recordMessages ends up with two RecordMessage entries and
                // lapMessages with one LapMessage, and nothing stored shows that the lap arrived
                // last.
                store.recordMessages.add(new RecordMessage(message));
                break;
            }
            case 38: {
                // eventMessages takes number 38 only. The other event-named lists are filled by
                // their own numbers: configEvents 22, eventInfos 67, event2s 95, eventData2s 258,
                // eventDatas 261, event3s 277, event4s 302 and eventRecordMessages 391. None of
                // them collects the others.
                store.eventMessages.add(new EventMessage(message));
                break;
            }
            case 39: {
                store.lapSummaryMessages.add(new LapSummaryMessage(message));
                break;
            }
            case 40: {
                store.trainingSummaryMessages.add(new TrainingSummaryMessage(message));
                break;
            }
            case 41: {
                store.debugStateMessages.add(new DebugStateMessage(message));
                break;
            }
            case 42: {
                store.debugEventMesgs.add(new DebugEventMesg(message));
                break;
            }
            case 43: {
                // hrvSummaryMessages takes number 43. hrvMessages takes 78 and
                // historicalHrvMessages takes 401; the three lists are filled independently.
                store.hrvSummaryMessages.add(new HrvSummaryMessage(message));
                break;
            }
            case 44: {
                store.speedTargetMessages.add(new SpeedTargetMessage(message));
                break;
            }
            case 45: {
                store.strideMesgs.add(new StrideMesg(message));
                break;
            }
            case 46: {
                store.debugSampleMessages.add(new DebugSampleMessage(message));
                break;
            }
            case 47: {
                store.advancedDistanceMessages.add(new AdvancedDistanceMessage(message));
                break;
            }
            case 48: {
                store.hrmEventMessages.add(new HrmEventMessage(message));
                break;
            }
            case 49: {
                store.fileCreatorMesgs.add(new FileCreatorMesg(message));
                break;
            }
            case 50: {
                store.bikeDataMessages.add(new BikeDataMessage(message));
                break;
            }
            case 51: {
                // bodyBatteryMessages is fed by number 51 only.
                // bodyBatteryDynamicFeedbackEventMessages takes 408 and
                // bodyBatteryTrueUpReconstructionMessages takes 464, each with its own wrapper
                // class.
                store.bodyBatteryMessages.add(new BodyBatteryMessage(message));
                break;
            }
            case 52: {
                store.debugSampleInfos.add(new DebugSampleInfo(message));
                break;
            }
            case 53: {
                store.gpsInfoMessages.add(new GpsInfoMessage(message));
                break;
            }
            // Numbers 54 and 56 have no label, so this case and case 53 are not neighbours in
            // value. A message numbered 54 or 56 passes through the switch and leaves every list
            // unchanged.
            case 55: {
                store.activityRecords.add(new ActivityRecord(message));
                break;
            }
            case 57: {
                store.activityDataMessages.add(new ActivityDataMessage(message));
                break;
            }
            case 58: {
                store.sdmDataMessages.add(new SdmDataMessage(message));
                break;
            }
            case 59: {
                store.sessionConfigMessages.add(new SessionConfigMessage(message));
                break;
            }
            case 60: {
                store.climbMessages.add(new ClimbMessage(message));
                break;
            }
            case 61: {
                store.dataMessages.add(new DataMessage(message));
                break;
            }
            case 62: {
                // Numbers 62 to 65 are consecutive labels feeding glucoseMessages,
                // glucoseInfluencerMessages, glucoseConfigs and glucoseSummaryMesgs, one list per
                // number and one wrapper class per list.
                store.glucoseMessages.add(new GlucoseMessage(message));
                break;
            }
            case 63: {
                store.glucoseInfluencerMessages.add(new GlucoseInfluencerMessage(message));
                break;
            }
            case 64: {
                store.glucoseConfigs.add(new GlucoseConfig(message));
                break;
            }
            case 65: {
                store.glucoseSummaryMesgs.add(new GlucoseSummaryMesg(message));
                break;
            }
            case 66: {
                store.overlayMessages.add(new OverlayMessage(message));
                break;
            }
            case 67: {
                store.eventInfos.add(new EventInfo(message));
                break;
            }
            case 68: {
                store.uiActiveQuestionMessages.add(new UiActiveQuestionMessage(message));
                break;
            }
            case 69: {
                store.uiResponses.add(new UiResponse(message));
                break;
            }
            case 70: {
                // powerZoneMessages takes number 70. The other power-named lists are
                // powerStatusMessages 128, powerHistoryMessages 129, powerCalibrationMessages 193,
                // powerOffMessages 269, powerModeProfileMesgs 321, powerGuidanceMesgs 352 and
                // powerGuidanceSplitMessages 353, each filled only by its own number.
                store.powerZoneMessages.add(new PowerZoneMessage(message));
                break;
            }
            case 71: {
                store.splitMessages.add(new SplitMessage(message));
                break;
            }
            case 72: {
                store.fitSummaryMessages.add(new FitSummaryMessage(message));
                break;
            }
            case 73: {
                store.antFsDebugHostMessages.add(new AntFsDebugHostMessage(message));
                break;
            }
            case 74: {
                store.trainingIntervalAlertMesgs.add(new TrainingIntervalAlertMesg(message));
                break;
            }
            case 75: {
                store.uiCommentMessages.add(new UiCommentMessage(message));
                break;
            }
            case 76: {
                store.uiStatusMessages.add(new UiStatusMessage(message));
                break;
            }
            case 77: {
                store.uiBarGraphOptionMessages.add(new UiBarGraphOptionMessage(message));
                break;
            }
            case 78: {
                store.hrvMessages.add(new HrvMessage(message));
                break;
            }
            case 79: {
                store.profileMessages.add(new ProfileMessage(message));
                break;
            }
            case 80: {
                store.sensorResults.add(new SensorResult(message));
                break;
            }
            case 81: {
                store.resultData3s.add(new ResultData3(message));
                break;
            }
            case 82: {
                store.antDataMessages.add(new AntDataMessage(message));
                break;
            }
            case 83: {
                store.activityMonitorProfileMessages.add(new ActivityMonitorProfileMessage(message));
                break;
            }
            // No label exists for 84, or for 87 after case 86. Messages with those numbers end the
            // switch without touching any list, like any other unlisted number.
            case 85: {
                store.accelCalMessages.add(new AccelCalMessage(message));
                break;
            }
            case 86: {
                store.spinCalibrationDatas.add(new SpinCalibrationData(message));
                break;
            }
            case 88: {
                store.ssCalDataMessages.add(new SsCalDataMessage(message));
                break;
            }
            case 89: {
                store.swimDebugEventMesgs.add(new SwimDebugEventMesg(message));
                break;
            }
            case 90: {
                // The spindle-named lists are filled by four numbers that are not all adjacent: 90
                // here, then 92, 93 and 136. Number 91 goes to radarInfoMessages in between.
                store.spindleCalibrationMessages.add(new SpindleCalibrationMessage(message));
                break;
            }
            case 91: {
                store.radarInfoMessages.add(new RadarInfoMessage(message));
                break;
            }
            case 92: {
                store.spindleInfoMessages.add(new SpindleInfoMessage(message));
                break;
            }
            case 93: {
                store.spindleSettingsMessages.add(new SpindleSettingsMessage(message));
                break;
            }
            // There is no case 94. StepLogMessage here, Event3 under 277 and AccelerometerSampleMessage under 302 each have
            // their own list.
            case 95: {
                store.event2s.add(new StepLogMessage(message));
                break;
            }
            // The labels jump from 95 to 99, so messages numbered 96, 97 or 98 reach no list.
            case 99: {
                store.graphSeriesMessages.add(new GraphSeriesMessage(message));
                break;
            }
            case 100: {
                store.graphDataPointMessages.add(new GraphDataPointMessage(message));
                break;
            }
            case 101: {
                store.strokeMessages.add(new StrokeMessage(message));
                break;
            }
            case 102: {
                store.touchMessages.add(new TouchMessage(message));
                break;
            }
            case 103: {
                // Like syncResults, this list gets FitMessage objects built straight from the
                // message, with no class chosen for number 103. Exactly eight cases build a plain
                // FitMessage: 10 syncResults, 103 userProfiles, 109 responses, 132
                // recoveryMessages, 150 actions, 239 deviceEvents, 276 errorInfo2s and 361
                // results. Every other case builds its own wrapper class.
                store.userProfiles.add(new FitMessage(message));
                break;
            }
            case 104: {
                store.batteryMessages.add(new BatteryMessage(message));
                break;
            }
            case 105: {
                store.padMessages.add(new PadMessage(message));
                break;
            }
            case 106: {
                store.sportProfileMessages.add(new SportProfileMessage(message));
                break;
            }
            case 107: {
                // bridgeInterCalMessages takes number 107, bridgeCalibrationMessages takes 108 and
                // bridgeInterCalibrationMessages takes 135. The names are close but the lists,
                // wrapper classes and numbers are all distinct.
                store.bridgeInterCalMessages.add(new BridgeInterCalMessage(message));
                break;
            }
            case 108: {
                store.bridgeCalibrationMessages.add(new BridgeCalibrationMessage(message));
                break;
            }
            case 109: {
                store.responses.add(new FitMessage(message));
                break;
            }
            case 110: {
                // Several lists with device and event in their names are filled from different
                // places. deviceEvent2s takes 110, deviceEventMessages 159, deviceEvents 239
                // (plain FitMessage) and deviceEvent4s 294. receivedDeviceEvents is filled by
                // onEvent, not by this switch. Code gathering all of them must read each list and
                // expect different element types.
                store.deviceEvent2s.add(new DeviceEvent2(message));
                break;
            }
            case 111: {
                store.vectorCommandMessages.add(new VectorCommandMessage(message));
                break;
            }
            case 112: {
                store.trackerEvents.add(new TrackerEvent(message));
                break;
            }
            case 113: {
                store.personalRecordEventMesgs.add(new PersonalRecordEventMesg(message));
                break;
            }
            case 114: {
                // dataEvents takes number 114 and dataEvents2 takes 263. Nearby names such as
                // dataMessages 61, dataPointMessages 162, dataPageMessages 265, dataMetaMessages
                // 284 and dataStatusMessages 377 are separate lists as well.
                store.dataEvents.add(new DataEvent(message));
                break;
            }
            case 115: {
                store.bleDeviceMessages.add(new BleDeviceMessage(message));
                break;
            }
            case 116: {
                store.syncResult2s.add(new SyncResult2(message));
                break;
            }
            case 117: {
                // Several accel-named lists are kept apart by number: accelCalMessages 85,
                // accelTempCalMessages 117, accelTempCalMesg2s 118, accelTempCalMesgs 250,
                // accelTempCalOffsetMesgs 251, accelBinMessages 252, accelCalibrationRecords 439
                // and rallyAccelTempCalMesgs 443. The wrappers for 117 and 250 differ only in
                // Message versus Mesg, so the two numbers never land in the same list.
                store.accelTempCalMessages.add(new AccelTempCalMessage(message));
                break;
            }
            case 118: {
                store.accelTempCalMesg2s.add(new AccelTempCalMesg2(message));
                break;
            }
            case 119: {
                store.tempCalErrorMessages.add(new TempCalErrorMessage(message));
                break;
            }
            case 120: {
                store.imuInfoMessages.add(new ImuInfoMessage(message));
                break;
            }
            // The labels jump from 120 to 125, so numbers 121 to 124 leave the registry unchanged.
            case 125: {
                store.rawCoefficientsMessages.add(new RawCoefficientsMessage(message));
                break;
            }
            case 126: {
                store.saveOffsetsConfigs.add(new SaveOffsetsConfig(message));
                break;
            }
            case 127: {
                store.shoeSettingsMessages.add(new ShoeSettingsMessage(message));
                break;
            }
            case 128: {
                store.powerStatusMessages.add(new PowerStatusMessage(message));
                break;
            }
            case 129: {
                store.powerHistoryMessages.add(new PowerHistoryMessage(message));
                break;
            }
            case 130: {
                store.statusEvents.add(new StatusEvent(message));
                break;
            }
            case 131: {
                store.syncEventLegacies.add(new SyncEventLegacy(message));
                break;
            }
            case 132: {
                store.recoveryMessages.add(new FitMessage(message));
                break;
            }
            case 133: {
                store.zoneSettingsMessages.add(new ZoneSettingsMessage(message));
                break;
            }
            case 134: {
                store.csvInfoMesgs.add(new CsvInfoMesg(message));
                break;
            }
            case 135: {
                store.bridgeInterCalibrationMessages.add(new BridgeInterCalibrationMessage(message));
                break;
            }
            case 136: {
                store.spindleForceSelfCheckMessages.add(new SpindleForceSelfCheckMessage(message));
                break;
            }
            case 137: {
                store.climbProfileMessages.add(new ClimbProfileMessage(message));
                break;
            }
            case 138: {
                store.shotProfileMessages.add(new ShotProfileMessage(message));
                break;
            }
            case 139: {
                store.levProfileMessages.add(new LevProfileMessage(message));
                break;
            }
            case 140: {
                store.firstbeatResults.add(new FirstbeatResults(message));
                break;
            }
            case 141: {
                store.gpsEphemerisStatsMessages.add(new GpsEphemerisStatsMessage(message));
                break;
            }
            case 142: {
                store.windMessages.add(new WindMessage(message));
                break;
            }
            case 143: {
                store.bluetoothMessages.add(new BluetoothMessage(message));
                break;
            }
            case 144: {
                store.bluetoothSettingsMessages.add(new BluetoothSettingsMessage(message));
                break;
            }
            case 145: {
                store.friendMessages.add(new FriendMessage(message));
                break;
            }
            case 146: {
                store.vectorStrokeMessages.add(new VectorStrokeMessage(message));
                break;
            }
            case 147: {
                store.sensorProfiles.add(new SensorProfile(message));
                break;
            }
            case 148: {
                store.sampleEvents.add(new SampleEvent(message));
                break;
            }
            case 149: {
                store.gesturePointMessages.add(new GesturePointMessage(message));
                break;
            }
            case 150: {
                store.actions.add(new FitMessage(message));
                break;
            }
            case 151: {
                store.roundResultMessages.add(new RoundResultMessage(message));
                break;
            }
            case 152: {
                store.screenMessages.add(new ScreenMessage(message));
                break;
            }
            case 153: {
                store.vectorCadenceMessages.add(new VectorCadenceMessage(message));
                break;
            }
            // After case 153 the next label is 158, so numbers 154 to 157 are not stored anywhere.
            case 158: {
                store.workoutSessionMessages.add(new WorkoutSessionMessage(message));
                break;
            }
            case 159: {
                store.deviceEventMessages.add(new DeviceEventMessage(message));
                break;
            }
            case 160: {
                store.goalMessages.add(new GoalMessage(message));
                break;
            }
            case 161: {
                store.scanEventV2s.add(new ScanEventV2(message));
                break;
            }
            case 162: {
                store.dataPointMessages.add(new DataPointMessage(message));
                break;
            }
            case 163: {
                store.vectorRiderPositionMesgs.add(new VectorRiderPositionMesg(message));
                break;
            }
            case 164: {
                store.lapSplitMessages.add(new LapSplitMessage(message));
                break;
            }
            case 165: {
                store.errorEvents.add(new ErrorEvent(message));
                break;
            }
            case 166: {
                store.antTimeoutLogMesgs.add(new AntTimeoutLogMesg(message));
                break;
            }
            case 167: {
                store.subSecondMessages.add(new SubSecondMessage(message));
                break;
            }
            case 168: {
                store.updateEvents.add(new UpdateEvent(message));
                break;
            }
            case 169: {
                store.sampleDatas.add(new SampleData(message));
                break;
            }
            case 170: {
                // notification2s takes number 170. Other notification-named lists are
                // notificationSettingsMessages 207, notificationData2s 245,
                // sleepNotificationMessages 298, notificationSettings2Messages 317,
                // gnssNotificationMessages 326 and dgnssNotificationMessages 432, each filled only
                // by its own number.
                store.notification2s.add(new Notification2(message));
                break;
            }
            case 171: {
                store.swingMetricsMessages.add(new SwingMetricsMessage(message));
                break;
            }
            case 172: {
                store.swingPaths.add(new SwingPath(message));
                break;
            }
            case 173: {
                store.vectorPathMessages.add(new VectorPathMessage(message));
                break;
            }
            case 174: {
                store.segmentDataMessages.add(new SegmentDataMessage(message));
                break;
            }
            case 175: {
                store.scoreMessages.add(new ScoreMessage(message));
                break;
            }
            case 176: {
                store.routePointMessages.add(new RoutePointMessage(message));
                break;
            }
            case 177: {
                store.extrasMessages.add(new ExtrasMessage(message));
                break;
            }
            case 178: {
                store.updateEvent2s.add(new UpdateEvent2(message));
                break;
            }
            case 179: {
                store.bikeLightAutoSettingsMessages.add(new BikeLightAutoSettingsMessage(message));
                break;
            }
            case 180: {
                store.bikeLightButtonSettingsMessages.add(new BikeLightButtonSettingsMessage(message));
                break;
            }
            case 181: {
                // Number 181 builds BikeLightAutoSettings and stores it in bikeLightAutoSettingss.
                // Number 179 builds BikeLightAutoSettingsMessage for
                // bikeLightAutoSettingsMessages, 180 feeds bikeLightButtonSettingsMessages and 213
                // feeds bikeLightMesgs. The field ends in a double s and must be spelled that way
                // when read.
                store.bikeLightAutoSettingss.add(new BikeLightAutoSettings(message));
                break;
            }
            case 182: {
                store.menuMessages.add(new MenuMessage(message));
                break;
            }
            case 183: {
                store.menuGroupMessages.add(new MenuGroupMessage(message));
                break;
            }
            case 184: {
                // Numbers 184 to 187 feed videoMessages, videoTrackMessages, videoInfoMessages and
                // videoClipMessages in order. videoGamingGameInfoMesgs, at 396, is unrelated to
                // this run.
                store.videoMessages.add(new VideoMessage(message));
                break;
            }
            case 185: {
                store.videoTrackMessages.add(new VideoTrackMessage(message));
                break;
            }
            case 186: {
                store.videoInfoMessages.add(new VideoInfoMessage(message));
                break;
            }
            case 187: {
                store.videoClipMessages.add(new VideoClipMessage(message));
                break;
            }
            case 188: {
                store.ohrSettingsMesgs.add(new OhrSettingsMesg(message));
                break;
            }
            case 189: {
                store.fileImportMessages.add(new FileImportMessage(message));
                break;
            }
            case 190: {
                store.heartRateZoneMessages.add(new HeartRateZoneMessage(message));
                break;
            }
            case 191: {
                store.segmentLeaderMessages.add(new SegmentLeaderMessage(message));
                break;
            }
            case 192: {
                // responseEvents takes number 192. The other response-named lists are responses
                // 109 (plain FitMessage), responseEvent2s 351, responseInfos 405 and
                // responseMessages 466, and number 69 goes to uiResponses. No case writes to more
                // than one of them.
                store.responseEvents.add(new ResponseEvent(message));
                break;
            }
            case 193: {
                store.powerCalibrationMessages.add(new PowerCalibrationMessage(message));
                break;
            }
            case 194: {
                store.shotSummaryMessages.add(new ShotSummaryMessage(message));
                break;
            }
            case 195: {
                store.incidentRecordMessages.add(new IncidentRecordMessage(message));
                break;
            }
            case 196: {
                store.gcQueueInfoMesgs.add(new GcQueueInfoMesg(message));
                break;
            }
            case 197: {
                store.callbackDelayMessages.add(new CallbackDelayMessage(message));
                break;
            }
            case 198: {
                store.trueUpDatas.add(new TrueUpData(message));
                break;
            }
            case 199: {
                store.whrStateMessages.add(new WhrStateMessage(message));
                break;
            }
            case 200: {
                store.gpsSourceMessages.add(new GpsSourceMessage(message));
                break;
            }
            case 201: {
                store.ridePlayerMessages.add(new RidePlayerMessage(message));
                break;
            }
            case 202: {
                store.waypointMessages.add(new WaypointMessage(message));
                break;
            }
            case 203: {
                store.targetMessages.add(new TargetMessage(message));
                break;
            }
            case 204: {
                store.whrRecordMessages.add(new WhrRecordMessage(message));
                break;
            }
            case 205: {
                store.whrmAntDeviceDataMessages.add(new WhrmAntDeviceDataMessage(message));
                break;
            }
            case 206: {
                store.lapRecordMessages.add(new LapRecordMessage(message));
                break;
            }
            case 207: {
                store.notificationSettingsMessages.add(new NotificationSettingsMessage(message));
                break;
            }
            case 208: {
                store.voltageMessages.add(new VoltageMessage(message));
                break;
            }
            case 209: {
                store.displayDataMessages.add(new DisplayDataMessage(message));
                break;
            }
            case 210: {
                store.biometricSampleMessages.add(new BiometricSampleMessage(message));
                break;
            }
            case 211: {
                store.heartRateSettingsMessages.add(new HeartRateSettingsMessage(message));
                break;
            }
            case 212: {
                store.bikeRadarProfileMessages.add(new BikeRadarProfileMessage(message));
                break;
            }
            case 213: {
                store.bikeLightMesgs.add(new BikeLightMesg(message));
                break;
            }
            case 214: {
                store.bikeRadarMessages.add(new BikeRadarMessage(message));
                break;
            }
            case 215: {
                store.batterySaveModeSettingsMessages.add(new BatterySaveModeSettingsMessage(message));
                break;
            }
            case 216: {
                store.userProfileSettingsMessages.add(new UserProfileSettingsMessage(message));
                break;
            }
            case 217: {
                store.identityMessages.add(new IdentityMessage(message));
                break;
            }
            case 218: {
                store.timeMessages.add(new TimeMessage(message));
                break;
            }
            case 219: {
                store.cameraStatusMessages.add(new CameraStatusMessage(message));
                break;
            }
            case 220: {
                store.voiceCommandMessages.add(new VoiceCommandMessage(message));
                break;
            }
            case 221: {
                store.iopExtensionMessages.add(new IopExtensionMessage(message));
                break;
            }
            case 222: {
                store.keyMessages.add(new KeyMessage(message));
                break;
            }
            case 223: {
                store.unitSystemMessages.add(new UnitSystemMessage(message));
                break;
            }
            case 224: {
                store.buildMessages.add(new BuildMessage(message));
                break;
            }
            case 225: {
                store.deviceSettingMessages.add(new DeviceSettingMessage(message));
                break;
            }
            // Number 226 has no label, so the value after 225 that routes is 227. Numbers 227 and
            // 228 feed stressLevelMesgs and stressLevelMessages, two lists whose wrappers differ
            // only in Mesg versus Message.
            case 227: {
                store.stressLevelMesgs.add(new StressLevelMesg(message));
                break;
            }
            case 228: {
                store.stressLevelMessages.add(new StressLevelMessage(message));
                break;
            }
            case 229: {
                store.trainingSettingsMessages.add(new TrainingSettingsMessage(message));
                break;
            }
            case 230: {
                store.vectorSettingsMesgs.add(new VectorSettingsMesg(message));
                break;
            }
            case 231: {
                store.bodyWeightMessages.add(new BodyWeightMessage(message));
                break;
            }
            case 232: {
                store.heartSettingsMessages.add(new HeartSettingsMessage(message));
                break;
            }
            case 233: {
                store.whrDiagMessages.add(new WhrDiagMessage(message));
                break;
            }
            case 234: {
                store.rosterHeaderMesgs.add(new RosterHeaderMesg(message));
                break;
            }
            case 235: {
                store.batSensorMessages.add(new BatSensorMessage(message));
                break;
            }
            case 236: {
                store.batSwingHeaderMessages.add(new BatSwingHeaderMessage(message));
                break;
            }
            case 237: {
                store.batSwingMetricsMesgs.add(new BatSwingMetricsMesg(message));
                break;
            }
            case 238: {
                store.batSwingPathMessages.add(new BatSwingPathMessage(message));
                break;
            }
            case 239: {
                // Number 239 fills deviceEvents with FitMessage objects. onEvent fills
                // receivedDeviceEvents with the DeviceEvent objects it is given. The two lists
                // differ in where their entries come from and in element type.
                store.deviceEvents.add(new FitMessage(message));
                break;
            }
            case 240: {
                store.avtnSettingsMesgs.add(new AvtnSettingsMesg(message));
                break;
            }
            case 241: {
                store.metricsInfoMesgs.add(new MetricsInfoMesg(message));
                break;
            }
            case 242: {
                store.musicPlayerSettingss.add(new MusicPlayerSettings(message));
                break;
            }
            case 243: {
                store.musicSourceMessages.add(new MusicSourceMessage(message));
                break;
            }
            case 244: {
                store.musicStateMessages.add(new MusicStateMessage(message));
                break;
            }
            case 245: {
                store.notificationData2s.add(new NotificationData2(message));
                break;
            }
            case 246: {
                store.bleDataExtMessages.add(new BleDataExtMessage(message));
                break;
            }
            case 247: {
                // The strain-named lists are strainTempCalibrations 247, strainSettingsMessages
                // 248 and strainStateMessages 249. rallyX10StrainTempCals takes 442, so the rally
                // entries never appear in the list filled here.
                store.strainTempCalibrations.add(new StrainTempCalibration(message));
                break;
            }
            case 248: {
                store.strainSettingsMessages.add(new StrainSettingsMessage(message));
                break;
            }
            case 249: {
                store.strainStateMessages.add(new StrainStateMessage(message));
                break;
            }
            case 250: {
                store.accelTempCalMesgs.add(new AccelTempCalMesg(message));
                break;
            }
            case 251: {
                store.accelTempCalOffsetMesgs.add(new AccelTempCalOffsetMesg(message));
                break;
            }
            case 252: {
                store.accelBinMessages.add(new AccelBinMessage(message));
                break;
            }
            case 253: {
                store.zoneTimeMessages.add(new ZoneTimeMessage(message));
                break;
            }
            case 254: {
                store.hrRecordMessages.add(new HrRecordMessage(message));
                break;
            }
            case 255: {
                // Numbers 255 to 257 feed vector3InterCalMessages, vector3InterCalMessage2s and
                // vector3CalMessages. Other vector-named lists are filled by their own numbers:
                // vectorCommandMessages 111, vectorStrokeMessages 146, vectorCadenceMessages 153,
                // vectorRiderPositionMesgs 163, vectorPathMessages 173 and vectorSettingsMesgs
                // 230.
                store.vector3InterCalMessages.add(new Vector3InterCalMessage(message));
                break;
            }
            case 256: {
                store.vector3InterCalMessage2s.add(new Vector3InterCalMessage2(message));
                break;
            }
            case 257: {
                store.vector3CalMessages.add(new Vector3CalMessage(message));
                break;
            }
            case 258: {
                store.eventData2s.add(new EventData2(message));
                break;
            }
            case 259: {
                store.beepSettingsMessages.add(new BeepSettingsMessage(message));
                break;
            }
            // Number 260 has no label, so after 259 the next stored value is 261.
            case 261: {
                store.eventDatas.add(new EventData(message));
                break;
            }
            case 262: {
                store.userAlertMessages.add(new UserAlertMessage(message));
                break;
            }
            case 263: {
                store.dataEvents2.add(new DataEvent2(message));
                break;
            }
            case 264: {
                store.deviceFieldMessages.add(new DeviceFieldMessage(message));
                break;
            }
            case 265: {
                store.dataPageMessages.add(new DataPageMessage(message));
                break;
            }
            case 266: {
                store.filterInfos.add(new FilterInfo(message));
                break;
            }
            case 267: {
                store.scheduleResultMessages.add(new ScheduleResultMessage(message));
                break;
            }
            case 268: {
                store.timeSyncMessages.add(new TimeSyncMessage(message));
                break;
            }
            case 269: {
                store.powerOffMessages.add(new PowerOffMessage(message));
                break;
            }
            case 270: {
                store.locationEvents.add(new LocationEvent(message));
                break;
            }
            case 271: {
                store.challengeParticipantMessages.add(new ChallengeParticipantMessage(message));
                break;
            }
            case 272: {
                store.messageSentinels.add(new MessageSentinel(message));
                break;
            }
            case 273: {
                store.neuralNetworkInfoMesgs.add(new NeuralNetworkInfoMesg(message));
                break;
            }
            case 274: {
                store.neuralNetworkMesgs.add(new NeuralNetworkMesg(message));
                break;
            }
            case 275: {
                // sleepLevelMessages takes number 275. sleepNotificationMessages takes 298,
                // sleepScheduleMessages 379 and sleepRestlessMomentsMessages 382, each in its own
                // list.
                store.sleepLevelMessages.add(new SleepLevelMessage(message));
                break;
            }
            case 276: {
                store.errorInfo2s.add(new FitMessage(message));
                break;
            }
            case 277: {
                store.event3s.add(new Event3(message));
                break;
            }
            case 278: {
                store.softwareImageMessages.add(new SoftwareImageMessage(message));
                break;
            }
            case 279: {
                store.monitoringEnvironmentMessages.add(new MonitoringEnvironmentMessage(message));
                break;
            }
            case 280: {
                store.timeInfoMessages.add(new TimeInfoMessage(message));
                break;
            }
            case 281: {
                store.heatAltitudeAcclimatizationMessages.add(new HeatAltitudeAcclimatizationMessage(message));
                break;
            }
            case 282: {
                store.livingAltitudeMessages.add(new LivingAltitudeMessage(message));
                break;
            }
            case 283: {
                store.waterMessages.add(new WaterMessage(message));
                break;
            }
            case 284: {
                store.dataMetaMessages.add(new DataMetaMessage(message));
                break;
            }
            case 285: {
                store.climbSettingsMessages.add(new ClimbSettingsMessage(message));
                break;
            }
            case 286: {
                store.roundInfoMessages.add(new RoundInfoMessage(message));
                break;
            }
            case 287: {
                store.antMeasurementOutputMesgs.add(new AntMeasurementOutputMesg(message));
                break;
            }
            case 288: {
                store.profileEntryMessages.add(new ProfileEntryMessage(message));
                break;
            }
            case 289: {
                store.wearableDeviceTroubleshootStores.add(new WearableDeviceTroubleshootStore(message));
                break;
            }
            case 290: {
                // Number 290 builds a Mesg and stores it in mesgs. This is a different class from
                // the FitMessage built by the eight plain cases and from RawMesg, which number 304
                // puts in rawMesgs.
                store.mesgs.add(new Mesg(message));
                break;
            }
            case 291: {
                store.systemUserBehaviorMessages.add(new SystemUserBehaviorMessage(message));
                break;
            }
            case 292: {
                // musicUserBehaviorMesgs takes number 292. The music lists 242
                // musicPlayerSettingss, 243 musicSourceMessages and 244 musicStateMessages are
                // separate. So are the other user-behavior lists: 291 systemUserBehaviorMessages,
                // 293 paymentUserBehaviorMessages, 340 mapUserBehaviorMessages and 374
                // voiceUserBehaviorMsgs.
                store.musicUserBehaviorMesgs.add(new MusicUserBehaviorMesg(message));
                break;
            }
            case 293: {
                store.paymentUserBehaviorMessages.add(new PaymentUserBehaviorMessage(message));
                break;
            }
            case 294: {
                store.deviceEvent4s.add(new DeviceEvent4(message));
                break;
            }
            case 295: {
                store.setSummaryMesgs.add(new SetSummaryMesg(message));
                break;
            }
            case 296: {
                store.sportSettingsMesgs.add(new SportSettingsMesg(message));
                break;
            }
            case 297: {
                store.respirationRateMessages.add(new RespirationRateMessage(message));
                break;
            }
            case 298: {
                store.sleepNotificationMessages.add(new SleepNotificationMessage(message));
                break;
            }
            case 299: {
                store.gunProfileMessages.add(new GunProfileMessage(message));
                break;
            }
            case 300: {
                store.shotDataMessages.add(new ShotDataMessage(message));
                break;
            }
            case 301: {
                store.stateEvents.add(new StateEvent(message));
                break;
            }
            case 302: {
                store.event4s.add(new AccelerometerSampleMessage(message));
                break;
            }
            case 303: {
                // The hsa-named lists are fed by 303, 305, 306, 307, 308 and 315. Number 304, in
                // the middle of that run, goes to rawMesgs instead, and rawTrackMesgs at 429 is
                // another list again.
                store.hsaPpgDataMessages.add(new HsaPpgDataMessage(message));
                break;
            }
            case 304: {
                store.rawMesgs.add(new RawMesg(message));
                break;
            }
            case 305: {
                store.hsaGyroDataMessages.add(new HsaGyroDataMessage(message));
                break;
            }
            case 306: {
                store.hsaSpo2Messages.add(new HsaSpo2Message(message));
                break;
            }
            case 307: {
                store.hsaStepsMessages.add(new HsaStepsMessage(message));
                break;
            }
            case 308: {
                store.hsaHrDataMessages.add(new HsaHrDataMessage(message));
                break;
            }
            case 309: {
                store.scheduleSettingsMessages.add(new ScheduleSettingsMessage(message));
                break;
            }
            case 310: {
                store.paceBandMesgs.add(new PaceBandMesg(message));
                break;
            }
            case 311: {
                store.noteMessages.add(new NoteMessage(message));
                break;
            }
            case 312: {
                store.metricSources.add(new MetricSource(message));
                break;
            }
            case 313: {
                store.levelMessages.add(new LevelMessage(message));
                break;
            }
            case 314: {
                store.sportSpeedMessages.add(new SportSpeedMessage(message));
                break;
            }
            case 315: {
                store.hsaEventMesgs.add(new HsaEventMesg(message));
                break;
            }
            case 316: {
                store.deviceStatsMessages.add(new DeviceStatsMessage(message));
                break;
            }
            case 317: {
                store.notificationSettings2Messages.add(new NotificationSettings2Message(message));
                break;
            }
            case 318: {
                store.swimEventMessages.add(new SwimEventMessage(message));
                break;
            }
            case 319: {
                store.tankUpdateMesgs.add(new TankUpdateMesg(message));
                break;
            }
            case 320: {
                store.zoneInfoMessages.add(new ZoneInfoMessage(message));
                break;
            }
            case 321: {
                store.powerModeProfileMesgs.add(new PowerModeProfileMesg(message));
                break;
            }
            case 322: {
                store.clubTotalStats.add(new ClubTotalStats(message));
                break;
            }
            case 323: {
                store.timeZoneSettingsMessages.add(new TimeZoneSettingsMessage(message));
                break;
            }
            case 324: {
                store.genericDebugMessages.add(new GenericDebugMessage(message));
                break;
            }
            case 325: {
                store.resultEvents.add(new ResultEvent(message));
                break;
            }
            case 326: {
                store.gnssNotificationMessages.add(new GnssNotificationMessage(message));
                break;
            }
            case 327: {
                // gnssFixMessages takes number 327. The related gps and gnss lists are each filled
                // by their own number: gpsInfoMessages 53, gpsEphemerisStatsMessages 141,
                // gpsSourceMessages 200, gnssNotificationMessages 326, gnssInjectPosnMsgs 329,
                // gpsRecordMessages 385 and dgnssNotificationMessages 432.
                store.gnssFixMessages.add(new GnssFixMessage(message));
                break;
            }
            // Number 328 has no label, so this case follows 327 directly in the switch.
            case 329: {
                store.gnssInjectPosnMsgs.add(new GnssInjectPosnMsg(message));
                break;
            }
            case 330: {
                store.productInfoMessages.add(new ProductInfoMessage(message));
                break;
            }
            case 331: {
                store.personalRepRecordMesgs.add(new PersonalRepRecordMesg(message));
                break;
            }
            case 332: {
                store.prrEventMessages.add(new PrrEventMessage(message));
                break;
            }
            case 333: {
                store.muscleMapMetaMesgs.add(new MuscleMapMetaMesg(message));
                break;
            }
            case 334: {
                store.speedGroupMessages.add(new SpeedGroupMessage(message));
                break;
            }
            case 335: {
                store.alarmSettingsMessages.add(new AlarmSettingsMessage(message));
                break;
            }
            case 336: {
                store.sensorMessages.add(new SensorMessage(message));
                break;
            }
            case 337: {
                store.ecgRawSampleMessages.add(new EcgRawSampleMessage(message));
                break;
            }
            case 338: {
                store.ecgSummaryMessages.add(new EcgSummaryMessage(message));
                break;
            }
            case 339: {
                store.racePredictionsRunMessages.add(new RacePredictionsRunMessage(message));
                break;
            }
            case 340: {
                store.mapUserBehaviorMessages.add(new MapUserBehaviorMessage(message));
                break;
            }
            case 341: {
                store.dailySuggestedWorkoutSettingss.add(new DailySuggestedWorkoutSettings(message));
                break;
            }
            case 342: {
                store.schoolModeSettingss.add(new SchoolModeSettings(message));
                break;
            }
            // Number 343 has no label, so a message with that number is not stored.
            case 344: {
                store.exerciseBenchmarkInfoMessages.add(new ExerciseBenchmarkInfoMessage(message));
                break;
            }
            case 345: {
                store.interfaceMessages.add(new InterfaceMessage(message));
                break;
            }
            case 346: {
                store.ecgDataMessages.add(new EcgDataMessage(message));
                break;
            }
            // Number 347 has no label and reaches no list; routing resumes at 348.
            case 348: {
                store.hrUserMessages.add(new HrUserMessage(message));
                break;
            }
            case 349: {
                store.ebikeRangeEstimateMesgs.add(new EbikeRangeEstimateMesg(message));
                break;
            }
            case 350: {
                store.ebikeSettingsMessages.add(new EbikeSettingsMessage(message));
                break;
            }
            case 351: {
                store.responseEvent2s.add(new ResponseEvent2(message));
                break;
            }
            case 352: {
                store.powerGuidanceMesgs.add(new PowerGuidanceMesg(message));
                break;
            }
            case 353: {
                store.powerGuidanceSplitMessages.add(new PowerGuidanceSplitMessage(message));
                break;
            }
            case 354: {
                store.hotKeySettingss.add(new HotKeySettings(message));
                break;
            }
            case 355: {
                store.algorithmProfileConfigs.add(new AlgorithmProfileConfig(message));
                break;
            }
            case 356: {
                store.sensorStatusMessages.add(new SensorStatusMessage(message));
                break;
            }
            case 357: {
                store.staminaPotentialTrueUpMesgs.add(new StaminaPotentialTrueUpMesg(message));
                break;
            }
            case 358: {
                store.sportCustomMessages.add(new SportCustomMessage(message));
                break;
            }
            case 359: {
                store.sportingEventUpdateMessages.add(new SportingEventUpdateMessage(message));
                break;
            }
            case 360: {
                store.bbpConfigs.add(new BbpConfig(message));
                break;
            }
            case 361: {
                // results is the last of the eight lists that receive plain FitMessage objects
                // rather than a wrapper class chosen for their number.
                store.results.add(new FitMessage(message));
                break;
            }
            case 362: {
                store.showAnimationMessages.add(new ShowAnimationMessage(message));
                break;
            }
            case 363: {
                store.sonarMessages.add(new SonarMessage(message));
                break;
            }
            case 364: {
                store.audioOutputMessages.add(new AudioOutputMessage(message));
                break;
            }
            case 365: {
                store.visionSettingsMessages.add(new VisionSettingsMessage(message));
                break;
            }
            case 366: {
                store.usbDeviceMessages.add(new UsbDeviceMessage(message));
                break;
            }
            case 367: {
                store.antFsMessages.add(new AntFsMessage(message));
                break;
            }
            case 368: {
                store.speedAdjustMessages.add(new SpeedAdjustMessage(message));
                break;
            }
            case 369: {
                store.batteryTempLogMessages.add(new BatteryTempLogMessage(message));
                break;
            }
            case 370: {
                store.mdDataMessages.add(new MdDataMessage(message));
                break;
            }
            case 371: {
                store.odometerMessages.add(new OdometerMessage(message));
                break;
            }
            // ListenerEvent wrappers go to listenerEvents. onEvent writes DeviceEvent values to
            // the separate receivedDeviceEvents list, so the two never mix.
            case 372: {
                store.listenerEvents.add(new ListenerEvent(message));
                break;
            }
            case 373: {
                // Several fields end in a double s and must be spelled that way when read:
                // bikeLightAutoSettingss 181, musicPlayerSettingss 242,
                // dailySuggestedWorkoutSettingss 341, schoolModeSettingss 342, hotKeySettingss 354
                // and morningReportSettingss here.
                store.morningReportSettingss.add(new MorningReportSettings(message));
                break;
            }
            case 374: {
                store.voiceUserBehaviorMsgs.add(new VoiceUserBehaviorMsg(message));
                break;
            }
            case 375: {
                store.timelineMessages.add(new TimelineMessage(message));
                break;
            }
            case 376: {
                store.advancedMessages.add(new AdvancedMessage(message));
                break;
            }
            case 377: {
                store.dataStatusMessages.add(new DataStatusMessage(message));
                break;
            }
            case 378: {
                store.acuteLoadResultMessages.add(new AcuteLoadResultMessage(message));
                break;
            }
            case 379: {
                store.sleepScheduleMessages.add(new SleepScheduleMessage(message));
                break;
            }
            case 380: {
                store.hrIntervalMessages.add(new HrIntervalMessage(message));
                break;
            }
            case 381: {
                store.quickSettingsMessages.add(new QuickSettingsMessage(message));
                break;
            }
            case 382: {
                store.sleepRestlessMomentsMessages.add(new SleepRestlessMomentsMessage(message));
                break;
            }
            case 383: {
                store.firmwareEventMessages.add(new FirmwareEventMessage(message));
                break;
            }
            case 384: {
                store.sportEventMessages.add(new SportEventMessage(message));
                break;
            }
            case 385: {
                store.gpsRecordMessages.add(new GpsRecordMessage(message));
                break;
            }
            case 386: {
                store.fbtLhaMonthlyDataMesgs.add(new FbtLhaMonthlyDataMesg(message));
                break;
            }
            case 387: {
                store.progressEvents.add(new ProgressEvent(message));
                break;
            }
            case 388: {
                store.beaconMessages.add(new BeaconMessage(message));
                break;
            }
            case 389: {
                store.userGearMessages.add(new UserGearMessage(message));
                break;
            }
            case 390: {
                store.weatherMessages.add(new WeatherMessage(message));
                break;
            }
            case 391: {
                store.eventRecordMessages.add(new EventRecordMessage(message));
                break;
            }
            case 392: {
                store.jetLagSettingsMessages.add(new JetLagSettingsMessage(message));
                break;
            }
            case 393: {
                store.yearlyStatsMessages.add(new YearlyStatsMessage(message));
                break;
            }
            case 394: {
                store.keyStatusMessages.add(new KeyStatusMessage(message));
                break;
            }
            case 395: {
                store.healthMessages.add(new HealthMessage(message));
                break;
            }
            case 396: {
                store.videoGamingGameInfoMesgs.add(new VideoGamingGameInfoMesg(message));
                break;
            }
            case 397: {
                // skinTempMessages takes number 397 and skinTemperatureMesgs takes 409. Despite
                // the similar names, neither list sees the other's entries.
                store.skinTempMessages.add(new SkinTempMessage(message));
                break;
            }
            case 398: {
                store.reactionMessages.add(new ReactionMessage(message));
                break;
            }
            case 399: {
                store.environmentMessages.add(new EnvironmentMessage(message));
                break;
            }
            case 400: {
                store.bbiConfidences.add(new BbiConfidence(message));
                break;
            }
            case 401: {
                store.historicalHrvMessages.add(new HistoricalHrvMessage(message));
                break;
            }
            case 402: {
                store.hillScoreMessages.add(new HillScoreMessage(message));
                break;
            }
            case 403: {
                store.acWrMessages.add(new AcWrMessage(message));
                break;
            }
            case 404: {
                store.enduranceScoreContributorMessages.add(new EnduranceScoreContributorMessage(message));
                break;
            }
            case 405: {
                store.responseInfos.add(new ResponseInfo(message));
                break;
            }
            case 406: {
                store.audioSettingsMessages.add(new AudioSettingsMessage(message));
                break;
            }
            case 407: {
                store.ocPlayerMessages.add(new OcPlayerMessage(message));
                break;
            }
            case 408: {
                store.bodyBatteryDynamicFeedbackEventMessages.add(new BodyBatteryDynamicFeedbackEventMessage(message));
                break;
            }
            case 409: {
                store.skinTemperatureMesgs.add(new SkinTemperatureMesg(message));
                break;
            }
            case 410: {
                store.sensorEvents.add(new SensorEvent(message));
                break;
            }
            case 411: {
                store.voiceMessages.add(new VoiceMessage(message));
                break;
            }
            case 412: {
                store.xuSettingsMessages.add(new XuSettingsMessage(message));
                break;
            }
            case 413: {
                store.quickMessages.add(new QuickMessage(message));
                break;
            }
            case 414: {
                store.underwaterWaypointMesgs.add(new UnderwaterWaypointMesg(message));
                break;
            }
            case 415: {
                store.exerciseMessages.add(new ExerciseMessage(message));
                break;
            }
            case 416: {
                store.gaugeMessages.add(new GaugeMessage(message));
                break;
            }
            case 417: {
                store.yardageMessages.add(new YardageMessage(message));
                break;
            }
            case 418: {
                store.resultDatas.add(new ResultData(message));
                break;
            }
            case 419: {
                store.ompRasterLayersMessages.add(new OmpRasterLayersMessage(message));
                break;
            }
            case 420: {
                store.absoluteMessages.add(new AbsoluteMessage(message));
                break;
            }
            case 421: {
                store.seaStateDataMessages.add(new SeaStateDataMessage(message));
                break;
            }
            case 422: {
                store.velocityMessages.add(new VelocityMessage(message));
                break;
            }
            case 423: {
                store.arMessages.add(new ArMessage(message));
                break;
            }
            case 424: {
                store.subwaveDiverMessages.add(new SubwaveDiverMessage(message));
                break;
            }
            case 425: {
                store.qzssSlasDataMessages.add(new QzssSlasDataMessage(message));
                break;
            }
            case 426: {
                // Numbers 426 to 428 feed adaptiveCoachingPlanMessages,
                // adaptiveCoachingTrainingPeriodMesgs and adaptiveCoachingWorkoutMessages, one
                // list each.
                store.adaptiveCoachingPlanMessages.add(new AdaptiveCoachingPlanMessage(message));
                break;
            }
            case 427: {
                store.adaptiveCoachingTrainingPeriodMesgs.add(new AdaptiveCoachingTrainingPeriodMesg(message));
                break;
            }
            case 428: {
                store.adaptiveCoachingWorkoutMessages.add(new AdaptiveCoachingWorkoutMessage(message));
                break;
            }
            case 429: {
                store.rawTrackMesgs.add(new RawTrackMesg(message));
                break;
            }
            case 430: {
                store.fbtLhaMaxHrDataMesgs.add(new FbtLhaMaxHrDataMesg(message));
                break;
            }
            case 431: {
                store.fbtLhaMinHrDataMesgs.add(new FbtLhaMinHrDataMesg(message));
                break;
            }
            case 432: {
                store.dgnssNotificationMessages.add(new DgnssNotificationMessage(message));
                break;
            }
            case 433: {
                store.guestRoundInfoMessages.add(new GuestRoundInfoMessage(message));
                break;
            }
            case 434: {
                store.timingGateInfoMessages.add(new TimingGateInfoMessage(message));
                break;
            }
            case 435: {
                store.changeEvents.add(new ChangeEvent(message));
                break;
            }
            case 436: {
                store.lowWindMessages.add(new LowWindMessage(message));
                break;
            }
            case 437: {
                // The labels from 437 to 460 mix rally-named lists with others.
                // accelCalibrationRecords sits at 439, imuSampleMessages at 448, the afe lists at
                // 449 to 451, 453 and 454, and fieldTables at 456. Code collecting every rally
                // entry has to skip those numbers rather than read a contiguous block.
                store.rallyStrainCalMesgs.add(new RallyStrainCalMesg(message));
                break;
            }
            case 438: {
                store.rallyCalibrationMessages.add(new RallyCalibrationMessage(message));
                break;
            }
            case 439: {
                store.accelCalibrationRecords.add(new AccelCalibrationRecord(message));
                break;
            }
            case 440: {
                store.rallyGyroCalMessages.add(new RallyGyroCalMessage(message));
                break;
            }
            case 441: {
                store.rallyX10VerificationMessages.add(new RallyX10VerificationMessage(message));
                break;
            }
            case 442: {
                store.rallyX10StrainTempCals.add(new RallyX10StrainTempCal(message));
                break;
            }
            case 443: {
                store.rallyAccelTempCalMesgs.add(new RallyAccelTempCalMesg(message));
                break;
            }
            case 444: {
                store.rallyGyroTempCalMesgs.add(new RallyGyroTempCalMesg(message));
                break;
            }
            case 445: {
                store.rallyResampleMessages.add(new RallyResampleMessage(message));
                break;
            }
            case 446: {
                store.rallyX10TemperatureMessages.add(new RallyX10TemperatureMessage(message));
                break;
            }
            case 447: {
                store.rallySettingsMessages.add(new RallySettingsMessage(message));
                break;
            }
            case 448: {
                store.imuSampleMessages.add(new ImuSampleMessage(message));
                break;
            }
            case 449: {
                store.afeSampleConfigs.add(new AfeSampleConfig(message));
                break;
            }
            case 450: {
                store.afeSampleDataMessages.add(new AfeSampleDataMessage(message));
                break;
            }
            case 451: {
                store.afeSampleExtMessages.add(new AfeSampleExtMessage(message));
                break;
            }
            case 452: {
                store.rallyTempCalMessages.add(new RallyTempCalMessage(message));
                break;
            }
            case 453: {
                store.afeSelfCalDataMessages.add(new AfeSelfCalDataMessage(message));
                break;
            }
            case 454: {
                store.afeTempCalConfigs.add(new AfeTempCalConfig(message));
                break;
            }
            case 455: {
                store.rallyTempCalQualityMessages.add(new RallyTempCalQualityMessage(message));
                break;
            }
            case 456: {
                store.fieldTables.add(new FieldTable(message));
                break;
            }
            case 457: {
                store.rallyCycleEventDatas.add(new RallyCycleEventData(message));
                break;
            }
            case 458: {
                store.rallyX10LocalCycleEvents.add(new RallyX10LocalCycleEvent(message));
                break;
            }
            case 459: {
                store.rallyX10PedalInstalls.add(new RallyX10PedalInstall(message));
                break;
            }
            case 460: {
                store.rallyCycleEventMsgs.add(new RallyCycleEventMsg(message));
                break;
            }
            case 461: {
                store.musclePerformanceMessages.add(new MusclePerformanceMessage(message));
                break;
            }
            case 462: {
                store.qxDataMessages.add(new QxDataMessage(message));
                break;
            }
            case 463: {
                store.trainingPageFieldMesgs.add(new TrainingPageFieldMesg(message));
                break;
            }
            case 464: {
                store.bodyBatteryTrueUpReconstructionMessages.add(new BodyBatteryTrueUpReconstructionMessage(message));
                break;
            }
            case 465: {
                store.subwaveDiverAssistanceEventMesgs.add(new SubwaveDiverAssistanceEventMesg(message));
                break;
            }
            case 466: {
                store.responseMessages.add(new ResponseMessage(message));
                break;
            }
            // This is the highest label. Within 0 to 467 the numbers without a label are 25, 54,
            // 56, 84, 87, 94, 96 to 98, 121 to 124, 154 to 157, 226, 260, 328, 343 and 347.
            // Routing a new number takes both a case here and a list field in RecordRegistry for
            // store to reach.
            case 467: {
                store.subSecondRecords.add(new SubSecondRecord(message));
                // As the last case, this break is not needed to stop fall-through today. It keeps
                // every case in the same shape, so a label appended after it does not pick up
                // number-467 messages as well.
                break;
            }
        }
    }

    /**
     * Receives DeviceEvent callbacks and records them alongside the routed messages in the same
     * registry.
     */
    @Override
    public void onEvent(DeviceEvent event) {
        // The event is stored as received, without the wrapper that writeMessage builds for messages.
        // It goes to receivedDeviceEvents, not to listenerEvents.
        store.receivedDeviceEvents.add(event);
    }

    /**
     * Returns {@link RecordRegistry} containing all data recorded by this listener.
     *
     * @return record registry.
     */
    public RecordRegistry getStore() {
        // Returns the field itself, not a snapshot. A reference obtained early keeps showing
        // entries that later writeMessage and onEvent calls add, and anything a caller does to the
        // registry acts on the router's own store. Repeated calls return the same object.
        return store;
    }
}
