/*
 * Groups the contracts the health data layer works through: device and settings storage, pairing
 * key storage, FIT file queries, id lookup and entry updates, data upload with error mapping per
 * log type, permission checks and prompt flags. Most methods return a ListenableFuture, so their
 * results arrive asynchronously and callers attach listeners or block on get. PairingKeyStore,
 * FitFileApi, UploadErrorMapper, PermissionChecker, PermissionPromptStore and
 * DeviceRepository.forgetDevice return directly instead. EntryUpdateApi builds on IdLookupApi, and
 * AttachmentApi builds on DataSender.
 */
package com.garmin.health;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.health.database.dtos.ActigraphyDto;
import com.garmin.health.database.dtos.EnhancedBBIDto;
import com.garmin.health.database.dtos.FitFile;
import com.garmin.health.database.dtos.HeartRateLog;
import com.garmin.health.database.dtos.HeartRateVariabilityLog;
import com.garmin.health.database.dtos.PulseOxLog;
import com.garmin.health.database.dtos.RawAccelerometerLog;
import com.garmin.health.database.dtos.RawEcgLog;
import com.garmin.health.database.dtos.RawGyroscopeLog;
import com.garmin.health.database.dtos.RawPpgLog;
import com.garmin.health.database.dtos.RespirationLog;
import com.garmin.health.database.dtos.SkinTemperatureDto;
import com.garmin.health.database.dtos.StepLog;
import com.garmin.health.database.dtos.StressLog;
import com.garmin.health.database.dtos.WristStatusDto;
import com.garmin.health.database.dtos.ZeroCrossingLog;
import com.garmin.health.settings.UserSettings;
import com.google.common.util.concurrent.ListenableFuture;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface HealthDataApis {

    /**
     * Both lookups are per profile; the device variant adds a DeviceModel to the lookup.
     */
    interface UserSettingsApi {
        ListenableFuture<UserSettings> getUserSettings(long profileId);
        ListenableFuture<UserSettings> getUserSettingsForDevice(long profileId, DeviceModel deviceModel);
    }

    /**
     * Devices are read, deleted by id and forgotten by MAC address string, but saved and deleted
     * through the whole DTO.
     */
    interface DeviceRepository {

        ListenableFuture<Void> saveDevice(DeviceFeatureSupportDto newDevice);

        ListenableFuture<DeviceFeatureSupportDto> getDevice(String macAddress);

        ListenableFuture<Void> deleteDevice(DeviceFeatureSupportDto deviceFeatureSupportDto);

        ListenableFuture<Void> deleteDeviceById(String sourceMac);

        ListenableFuture<List<DeviceFeatureSupportDto>> getAllDevices();

        /**
         * Unlike the other members it returns nothing, so callers cannot wait for or observe its
         * completion.
         */
        void forgetDevice(String macAddress);
    }

    interface PairingKeyStore {
        /**
         * Three keys are stored together under one alias and read back one at a time by that same
         * alias.
         */
        void storeKeys(String alias, byte[] primaryKey, byte[] secondaryKey, byte[] tertiaryKey);

        byte[] getPrimaryKey(String alias);
        byte[] getSecondaryKey(String alias);

        byte[] getTertiaryKey(String alias);
    }

    interface FitFileApi {

        /**
         * Annotated nullable, so callers must handle a null result; getFitFileInRange carries the
         * same annotation.
         */
        @javax.annotation.Nullable
        FitFile getFitFile(long fitfileId);

        @javax.annotation.Nullable
        FitFile getFitFileInRange(long fromTime, long toTime);

        /**
         * Paging is by offset: skipFirst entries are skipped, and the page size is left to the
         * implementation. countFitFiles gives the total to page against.
         */
        List<FitFile> getFitFilesPage(long profileId, int skipFirst);

        int countFitFiles(long profileId);

        /**
         * Unlike getFitFilesPage, this pages from an anchor id and takes an explicit amount.
         */
        List<FitFile> getFitFilesPageAfter(long fitFileId, int amount);

        List<FitFile> getFitFilesBefore(long fitFileId);

        List<FitFile> getFitFilesForDevice(long fitFileId);
    }

    interface IdLookupApi {
        ListenableFuture<Long> findIdByKey(Long profileId, String keyId);
    }

    interface ItemRepository {
        ListenableFuture<Void> insert(DeviceSettingsDto item);

        ListenableFuture<DeviceSettingsDto> findById(long id);

        ListenableFuture<Void> delete(DeviceSettingsDto item);
    }

    /**
     * Inherits findIdByKey, so one implementation can both resolve a key to an entry id and update
     * that entry.
     */
    interface EntryUpdateApi extends IdLookupApi {
        ListenableFuture<Void> updateEntry(long entryId, String keyId);

        ListenableFuture<Void> updateEntryWithTag(long entryId, String content, String keyId);
    }

    interface DeviceListApi {
        ListenableFuture<List<DeviceInfoDto>> getAll();

        ListenableFuture<List<DeviceInfoDto>> getAllFor(String devicePartId);
    }


    interface DataSender {
        ListenableFuture<?> sendData(long entryId, byte[] attachment);

        ListenableFuture<?> sendDataTagged(long entryId, byte[] attachment, String tag);
    }

    interface UploadErrorMapper {
        /**
         * Each method takes a whole batch of one log type and yields a single Throwable for that
         * batch.
         */
        Throwable errorForStress(List<StressLog> batteryLevelEntry);

        Throwable errorForHeartRate(List<HeartRateLog> heartRate);

        Throwable errorForRespiration(List<RespirationLog> sleepLog);

        Throwable errorForBbi(List<EnhancedBBIDto> kotlinSleepLog);

        Throwable errorForSteps(List<StepLog> kotlinStepLog);

        Throwable errorForHrv(List<HeartRateVariabilityLog> kotlinHeartRateVariabilityLog);

        Throwable errorForZeroCrossing(List<ZeroCrossingLog> zeroCrossingLog);

        Throwable errorForActigraphy(List<ActigraphyDto> kotlinActigraphy);

        Throwable errorForPpg(List<RawPpgLog> ppgLog);

        Throwable errorForSkinTemperature(List<SkinTemperatureDto> skinTemperatureLog);

        Throwable errorForEcg(List<RawEcgLog> ecgLog);

        Throwable errorForPulseOx(List<PulseOxLog> pulseOxLog);

        Throwable errorForAccelerometer(List<RawAccelerometerLog> accelerometerLog);

        Throwable errorForGyroscope(List<RawGyroscopeLog> gyroscopeLogs);

        Throwable errorForWristStatus(List<WristStatusDto> wristStatusLog);
    }

    /**
     * Adds no members of its own. As a class nested in an interface it is implicitly public and
     * static, so it can be created without any outer instance.
     */
    class DefaultHealthApi extends LoggedDataHandler {}

    interface PermissionChecker {
        boolean isPermitted(long profileId, @NonNull String dowloadType);
        boolean isPermittedWithFlag(long profileId, @NonNull String dowloadType, boolean allow);
    }

    interface AttachmentApi extends DataSender {
        /**
         * Resolves to the payload bytes paired with a String.
         */
        ListenableFuture<Pair<byte[], String>> getPayload(long entryId);

        ListenableFuture<?> getAttachment(long entryId);
    }

    interface CoreDeviceApi {

        ListenableFuture<Boolean> isCoreDeviceActive(CoreDevice coreDevice);

        ListenableFuture<Void> setCoreDeviceActive(CoreDevice coreDevice, boolean isActive);

        ListenableFuture<Void> storeRecord(LoggingSettings setting);

        ListenableFuture<Void> storeValue(String key, String value);

        ListenableFuture<LoggingSettings> loadValue(String key, String value);
    }

    interface FlagStore {
        ListenableFuture<Boolean> hasFlag(String key);

        ListenableFuture<Void> setLongValue(String key, long profileId);

        ListenableFuture<Long> getLongValue(String key);
    }

    interface PermissionPromptStore {
        /**
         * Interface fields are implicitly public static final, so this key is a constant shared by
         * every implementer and caller.
         */
        String ASK_NOTIFICATION_PERMISSIONS_KEY = "com.garmin.health.SHOULD_ASK_FOR_NOTIFICATION_PERMISSIONS";

        void setPermissionPrompt(@NotNull Context context, @NonNull String keyword, boolean isShown);

        boolean shouldAskPermissions(Context context);

        boolean hasPermissionPrompt(Context context, @Nullable String key);

        void clearPermissionPrompt(Context context);
    }
}
