/*
 * Writes a FIT settings file to a new temporary file and returns it. The file holds a file-id
 * message marking it as a settings file, then a default user profile, then display settings, in
 * that order. Private helpers build the profile and display messages from fixed defaults. Any
 * encoding failure is rethrown as a checked Exception after the encoder has been closed.
 */
package com.garmin.health;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public final class SettingsFileGenerator {
    private static UserProfileMessage createDefaultUserProfile() {
        UserProfileMessage userMsg = new UserProfileMessage();
        userMsg.setGender(ProfileGender.FEMALE);
        userMsg.setAge((short) 30);
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // The birth year is derived from the fixed age of 30 and the current calendar year, so the
        // two values agree whenever the file is made.
        int birthYear = currentYear - 30;
        userMsg.setBirthYear((short) birthYear);
        userMsg.setHeight(1.65f);
        userMsg.setWeight(77.0f);
        userMsg.setDistSetting(DistanceUnit.STATUTE);
        userMsg.setElevSetting(DistanceUnit.STATUTE);
        userMsg.setTemperatureSetting(DistanceUnit.STATUTE);
        userMsg.setSpeedSetting(DistanceUnit.STATUTE);
        userMsg.setHeightSetting(DistanceUnit.STATUTE);
        userMsg.setWeightSetting(DistanceUnit.STATUTE);

        applyDefaultSleepTimes(userMsg);

        return userMsg;
    }

    private static void applyDefaultSleepTimes(UserProfileMessage userMessage) {
        // Times are given as seconds since midnight
        final long HOUR_SECONDS = 60 * 60;
        // 22 * 3600 = 79200 seconds for sleep time and 6 * 3600 = 21600 for wake time.
        long sleepTime = 22 * HOUR_SECONDS;
        long wake = 6 * HOUR_SECONDS;

        userMessage.setWakeTime(wake);
        userMessage.setSleepTime(sleepTime);
    }

    private static ResultData createDisplayConfig() {
        ResultData displayConfig = new ResultData();
        displayConfig.setDateDisplayFormat(DateOrderSetting.MONTH_DAY);
        displayConfig.setClockFormat(0, ClockFormatSetting.HOUR12);
        return displayConfig;
    }

    @NonNull
    public static File createSettingsFile() throws Exception {
        File settingsFile;
        try {
            // createTempFile puts a unique part between the prefix "abc" and the suffix
            // "settings.fit", in the default temp directory.
            settingsFile = File.createTempFile("abc", "settings.fit");
        } catch (IOException e) {
            throw new Exception("Failed to create settings file", e);
        }
        FitEncoder encoder = null;
        try {
            encoder = new FitEncoder(settingsFile, FitProtocolConstants.ProtocolVersion.V1_0);
            FileIdMessage fileId = new FileIdMessage();
            fileId.setNumber(1);
            fileId.setType(HealthFileType.SETTINGS);

            encoder.writeMessageInternal(fileId);
            encoder.writeMessageInternal(createDefaultUserProfile());
            encoder.writeMessageInternal(createDisplayConfig());

            encoder.close();
            // Cleared after a successful close so that the finally block does not close the
            // encoder a second time.
            encoder = null;
            return settingsFile;
        } catch (HealthRuntimeException e) {
            throw new Exception("Error generating settings file", e);
        } catch (RuntimeException e) {
            throw new Exception("Error executing file upload", e);
        } finally {
            // encoder is non-null here only when writing failed; a close error is ignored so that
            // the first exception propagates.
            if (encoder != null) {
                try {
                    encoder.close();
                } catch (Exception ignored) {
                    // The original failure is already being reported.
                }
            }
        }
    }

}
