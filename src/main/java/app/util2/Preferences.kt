/*
 * Every value here lives in one ObservableSettings store under a string key from the companion,
 * and each getter, setter and flow converts between that key's stored form and a domain type.
 * Reads and writes go through the private helpers at the top. Flows come from the settings
 * library's nullable-value flows and are mapped to the same types, so a write through a setter
 * reaches the observers of that key. Several members share a key under different names, so
 * changing how a key is stored means changing every member that reads or writes it.
 */
package app.util2

import app.dto.FetchMetadataResponse
import app.model.AppUpdateMetadata
import app.model.PairedElnoroDevice
import app.model.ElnoroDownloadDataState
import app.model.GarminDeviceLatestBattery
import app.model.GarminDeviceSyncCompleteTime
import app.widget.RootTransitionScreen
import com.russhwolf.settings.ObservableSettings
import com.russhwolf.settings.Settings
import com.russhwolf.settings.coroutines.getBooleanOrNullFlow
import com.russhwolf.settings.coroutines.getLongOrNullFlow
import com.russhwolf.settings.coroutines.getStringOrNullFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.datetime.Instant
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/**
 * The app's stored settings (tokens, ids, device, sync and upload state) over multiplatform-settings
 * (SharedPreferences on Android). A null value removes its key. Instants are stored as epoch
 * milliseconds, objects as JSON.
 */
class Preferences(private val settings: ObservableSettings = Settings() as ObservableSettings) {

    /**
     * Returns null when the key is absent, which is how every getter here signals that nothing was
     * stored.
     */
    private fun string(key: String) = settings.getStringOrNull(key)
    /**
     * putString returns Unit, which is not null, so the elvis branch runs only for a null value;
     * the same holds for putBool and putLong below.
     */
    private fun putString(key: String, value: String?) = value?.let { settings.putString(key, it) } ?: settings.remove(key)
    private fun bool(key: String) = settings.getBooleanOrNull(key)
    private fun putBool(key: String, value: Boolean?) = value?.let { settings.putBoolean(key, it) } ?: settings.remove(key)
    private fun long(key: String) = settings.getLongOrNull(key)
    private fun putLong(key: String, value: Long?) = value?.let { settings.putLong(key, it) } ?: settings.remove(key)
    /**
     * The stored long is read as epoch milliseconds: a stored 1500 reads back as an Instant 1.5
     * seconds after the epoch.
     */
    private fun instant(key: String) = long(key)?.let { Instant.fromEpochMilliseconds(it) }
    /**
     * Precision below a millisecond is dropped here, so an Instant read back can differ from the
     * one written. A null Instant becomes a null long, and putLong removes the key.
     */
    private fun putInstant(key: String, value: Instant?) = putLong(key, value?.toEpochMilliseconds())
    /**
     * Emits null while the key is absent, then the converted Instant after each write.
     */
    private fun instantFlow(key: String) = settings.getLongOrNullFlow(key).map { it?.let(Instant::fromEpochMilliseconds) }
    /**
     * Uses the default Json configuration, so decoding throws if the stored text is not valid JSON
     * or has fields the serializer does not know.
     */
    private fun <T> json(key: String, serializer: KSerializer<T>): T? = string(key)?.let { Json.decodeFromString(serializer, it) }
    /**
     * Encodes with the same default Json that json() decodes with, so values written here read
     * back through json().
     */
    private fun <T> putJson(key: String, serializer: KSerializer<T>, value: T?) = putString(key, value?.let { Json.encodeToString(serializer, it) })

    // Account and session
    val accessToken: String? get() = string(ACCESS_TOKEN)
    /**
     * Each token and its expiry sit under separate keys, so setting a token leaves its expiry
     * untouched; callers write both.
     */
    fun setAccessToken(value: String?) = putString(ACCESS_TOKEN, value)
    val refreshToken: String? get() = string(REFRESH_TOKEN)
    fun setRefreshToken(value: String?) = putString(REFRESH_TOKEN, value)
    val accessTokenExpires: Instant? get() = instant(ACCESS_TOKEN_EXPIRES)
    fun setAccessTokenExpires(value: Instant?) = putInstant(ACCESS_TOKEN_EXPIRES, value)
    val refreshTokenExpires: Instant? get() = instant(REFRESH_TOKEN_EXPIRES)
    fun setRefreshTokenExpires(value: Instant?) = putInstant(REFRESH_TOKEN_EXPIRES, value)
    fun getUserId(): String? = string(USER_ID)
    fun setUserId(value: String?) = putString(USER_ID, value)
    /**
     * Emits the stored id, or null, and then a new value after each setUserId call.
     */
    fun getUserIdFlow(): Flow<String?> = settings.getStringOrNullFlow(USER_ID)
    fun setUserEmail(value: String?) = putString(USER_EMAIL, value)
    fun setUserName(value: String?) = putString(USER_NAME, value)
    fun getProjectId(): String? = string(PROJECT_ID)
    fun setProjectId(value: String?) = putString(PROJECT_ID, value)
    fun setProjectName(value: String?) = putString(PROJECT_NAME, value)
    fun getProjectDescription(): FetchMetadataResponse.Metadata? = json(PROJECT_DESCRIPTION, FetchMetadataResponse.Metadata.serializer())
    fun setProjectDescription(value: FetchMetadataResponse.Metadata?) = putJson(PROJECT_DESCRIPTION, FetchMetadataResponse.Metadata.serializer(), value)
    /**
     * Decodes each emitted string; stored text that cannot be decoded throws inside the flow and
     * ends its collection.
     */
    fun observeProjectDescription(): Flow<FetchMetadataResponse.Metadata?> = settings.getStringOrNullFlow(PROJECT_DESCRIPTION)
        .map { it?.let { Json.decodeFromString(FetchMetadataResponse.Metadata.serializer(), it) } }
    val participantId: String? get() = string(PARTICIPANT_ID)
    fun setParticipantId(value: String?) = putString(PARTICIPANT_ID, value)
    fun getTag(): String? = string(TAG)
    fun setAccountSettings(value: String?) = putString(ACCOUNT_SETTINGS, value)
    fun setNotificationToken(value: String?) = putString(NOTIFICATION_TOKEN, value)
    fun setPushToken(value: String?) = putString(PUSH_TOKEN, value)
    fun setStudyConfig(value: String?) = putString(STUDY_CONFIG, value)
    fun setConsentState(value: Boolean?) = putBool(CONSENT_STATE, value)
    fun setLoginState(value: Boolean?) = putBool(LOGIN_STATE, value)
    /** Null until a login state was stored; true while logged out. */
    fun isLoginRequired(): Boolean? = bool(LOGIN_STATE)?.not()
    /**
     * Maps an absent key to false, while isLoginRequired returns null for the same case.
     */
    fun observeLoginStatus(): Flow<Boolean> = settings.getBooleanOrNullFlow(LOGIN_STATE).map { it == true }
    fun observeLoginCallbackUrl(): Flow<String?> = settings.getStringOrNullFlow(LOGIN_CALLBACK_URL)
    fun isSetupPending(): Boolean? = bool(SETUP_PENDING)
    /**
     * Reads the key written by setProjectJoined.
     */
    fun isOnboarded(): Boolean? = bool(PROJECT_JOINED)
    fun setTermsAccepted(value: Boolean?) = putBool(TERMS_ACCEPTED, value)
    /**
     * Reads the key written by setTermsAccepted, not the one written by setProjectJoined.
     */
    fun hasJoinedProject(): Boolean? = bool(TERMS_ACCEPTED)
    fun setProjectJoined(value: Boolean?) = putBool(PROJECT_JOINED, value)
    /**
     * Reads false when nothing is stored. Assigning false stores false rather than removing the
     * key.
     */
    var isChildPresented: Boolean
        get() = bool(CHILD_PRESENTED) ?: false
        set(value) = putBool(CHILD_PRESENTED, value)
    val lastAppOpenTimestamp: Instant? get() = instant(LAST_APP_OPEN)

    // Linked services
    fun setGarminLinked(value: Boolean?) = putBool(GARMIN_LINKED, value)
    /**
     * Reads the same key as getGarminSetupComplete and setGarminLinked, but turns an absent or
     * false value into false.
     */
    fun hasGarminLinkRequest(): Boolean = bool(GARMIN_LINKED) == true
    fun getGarminLinkToken(): String? = string(GARMIN_TOKEN)
    fun setGarminToken(value: String?) = putString(GARMIN_TOKEN, value)
    fun setGarminSecret(value: String?) = putString(GARMIN_SECRET, value)
    fun getGarminSetupComplete(): Boolean? = bool(GARMIN_LINKED)
    fun getGarminSetupRequested(): Boolean? = bool(GARMIN_SETUP_REQUESTED)
    fun setGarminSetupRequested(value: Boolean?) = putBool(GARMIN_SETUP_REQUESTED, value)
    fun setDexcomLinked(value: Boolean?) = putBool(DEXCOM_LINKED, value)
    /**
     * An absent key emits false, so observers cannot tell "never linked" from "unlinked".
     */
    fun observeDexcomLinked(): Flow<Boolean> = settings.getBooleanOrNullFlow(DEXCOM_LINKED).map { it == true }
    fun setElnoroToken(value: String?) = putString(ELNORO_TOKEN, value)

    // Wrist device
    @get:JvmName("deviceIdentifierValue")
    val deviceIdentifier: String? get() = string(DEVICE_IDENTIFIER)
    /**
     * Reads the same key as the deviceIdentifier property. That property's getter is renamed for
     * the JVM because its default name would clash with this function's signature.
     */
    fun getDeviceIdentifier(): String? = string(DEVICE_IDENTIFIER)
    fun setDeviceIdentifier(value: String?) = putString(DEVICE_IDENTIFIER, value)
    /**
     * Pairing is judged only by whether an identifier is stored, so setDeviceIdentifier(null)
     * makes this false.
     */
    fun isDevicePaired(): Boolean = string(DEVICE_IDENTIFIER) != null
    /**
     * Reads the key written by setDeviceId, as does garminDeviceId.
     */
    fun getPairedDeviceId(): String? = string(GARMIN_DEVICE_ID)
    val garminDeviceId: String? get() = string(GARMIN_DEVICE_ID)
    val garminDeviceName: String? get() = string(DEVICE_NAME)
    fun setDeviceId(value: String?) = putString(GARMIN_DEVICE_ID, value)
    fun setDeviceName(value: String?) = putString(DEVICE_NAME, value)
    val deviceType: String? get() = string(DEVICE_MODEL)
    /**
     * Reads the same key as deviceType and getAjData.
     */
    fun getDeviceModel(): String? = string(DEVICE_MODEL)
    fun setDeviceModel(value: String?) = putString(DEVICE_MODEL, value)
    val deviceFirmware: String? get() = string(DEVICE_FIRMWARE)
    fun getLastDeviceId(): String? = string(LAST_DEVICE_ID)
    fun setLastDeviceId(value: String?) = putString(LAST_DEVICE_ID, value)
    fun setDeviceReset(value: Boolean?) = putBool(DEVICE_RESET, value)
    fun setUpdateTimestamp(value: Long?) = putLong(UPDATE_TIMESTAMP, value)
    fun getLatestBattery(): GarminDeviceLatestBattery? = json(LATEST_BATTERY, GarminDeviceLatestBattery.serializer())
    fun setLatestBattery(value: GarminDeviceLatestBattery?) = putJson(LATEST_BATTERY, GarminDeviceLatestBattery.serializer(), value)
    /**
     * Decodes the whole stored battery object on each call; null when no battery is stored.
     */
    fun getLastBatteryInfoTimestamp(): Long? = getLatestBattery()?.timestamp
    fun getAjData(): String? = string(DEVICE_MODEL)
    /**
     * Reads the same key as getDeviceIdentifier.
     */
    fun getAsData(): String? = string(DEVICE_IDENTIFIER)
    /**
     * Reads false while nothing is stored.
     */
    fun isApiScanOnly(): Boolean = bool(API_SCAN_ONLY) ?: false

    // Sync and query state
    fun getSyncEnabled(): Boolean? = bool(SYNC_ENABLED)
    fun setSyncEnabled(value: Boolean?) = putBool(SYNC_ENABLED, value)
    fun observeSyncEnabledFlow(): Flow<Boolean?> = settings.getBooleanOrNullFlow(SYNC_ENABLED)
    /**
     * Same key and flow as observeSyncEnabledFlow; both pass null through for an absent key.
     */
    fun observeSyncFlag(): Flow<Boolean?> = settings.getBooleanOrNullFlow(SYNC_ENABLED)
    fun setSecondSyncEnabled(value: Boolean?) = putBool(SECOND_SYNC_ENABLED, value)
    /**
     * True when no complete-times object is stored or its list is empty. A stored timeList of []
     * gives true, and [120] gives false.
     */
    fun isFirstSyncPending(): Boolean = getDeviceSyncCompleteTime()?.timeList.isNullOrEmpty()
    fun getSyncVersion(): String? = string(SYNC_VERSION)
    fun setSyncVersion(value: String?) = putString(SYNC_VERSION, value)
    fun getSyncInstant(): Instant? = instant(SYNC_INSTANT)
    fun setSyncInstant(value: Instant?) = putInstant(SYNC_INSTANT, value)
    /**
     * Same key as getSyncInstant; observeLatestInstant below watches that key too.
     */
    fun getLatestInstant(): Instant? = instant(SYNC_INSTANT)
    fun observeLatestInstant(): Flow<Instant?> = instantFlow(SYNC_INSTANT)
    fun setOldestInstant(value: Instant?) = putInstant(OLDEST_INSTANT, value)
    /**
     * Converts the Instant written by setOldestInstant back to epoch milliseconds.
     */
    fun getStartEpochMillisOrNull(): Long? = instant(OLDEST_INSTANT)?.toEpochMilliseconds()
    /**
     * Reads its own key, which is stored in seconds and is not derived from the millisecond value
     * above.
     */
    fun getStartEpochSecondsOrNull(): Long? = long(QUERY_START_SECONDS)
    fun getDeviceSyncCompleteTime(): GarminDeviceSyncCompleteTime? = json(SYNC_COMPLETE_TIMES, GarminDeviceSyncCompleteTime.serializer())
    fun setDeviceSyncCompleteTime(value: GarminDeviceSyncCompleteTime?) = putJson(SYNC_COMPLETE_TIMES, GarminDeviceSyncCompleteTime.serializer(), value)
    /** Epoch seconds of the last sync. */
    fun getLastSyncTime(): Long? = long(LAST_SYNC_TIME)
    /**
     * The value is stored as given, with no unit conversion.
     */
    fun setLastSyncTime(value: Long?) = putLong(LAST_SYNC_TIME, value)
    val lastSyncEnd: Instant? get() = instant(LAST_SYNC_END)
    fun setLastSyncEnd(value: Instant?) = putInstant(LAST_SYNC_END, value)
    /**
     * Takes the last entry of the stored timeList as epoch seconds, unlike the millisecond
     * instants elsewhere: a list [100, 250] gives an Instant 250 seconds after the epoch.
     */
    val lastSyncComplete: Instant? get() = getDeviceSyncCompleteTime()?.timeList?.lastOrNull()?.let { Instant.fromEpochSeconds(it) }
    /**
     * Only a stored true makes the cycle invalid; an absent key or false emits true.
     */
    fun observeSyncCycleValid(): Flow<Boolean> = settings.getBooleanOrNullFlow(INVALID_SYNC_CONDITION).map { it != true }
    fun getInvalidSyncConditionFlow(): Flow<Boolean?> = settings.getBooleanOrNullFlow(INVALID_SYNC_CONDITION)
    /**
     * An absent key emits false.
     */
    fun observePendingStart(): Flow<Boolean> = settings.getBooleanOrNullFlow(PENDING_START).map { it == true }
    /** How the last sync attempt ended, stored by name; null while none is stored. */
    fun observeLastAttempt(): Flow<RootTransitionScreen.Connected.Attempt?> =
        settings.getStringOrNullFlow(LAST_ATTEMPT).map { it?.let(RootTransitionScreen.Connected.Attempt::valueOf) }
    fun getGarminSdkRestartFailed(): Boolean? = bool(SDK_RESTART_FAILED)
    fun setGarminSdkRestartFailed(value: Boolean?) = putBool(SDK_RESTART_FAILED, value)
    fun getTaskSpecSource(): String? = string(TASK_SPEC_SOURCE)
    fun setTaskSpecSource(value: String?) = putString(TASK_SPEC_SOURCE, value)
    fun observeTaskSpecSource(): Flow<String?> = settings.getStringOrNullFlow(TASK_SPEC_SOURCE)
    /**
     * An absent key becomes an empty string, so collectors get a non-null String.
     */
    fun getGarminDeviceTaskFlow(): Flow<String> = observeTaskSpecSource().map { it.orEmpty() }
    var lastQueryEnd: Long?
        get() = long(LAST_QUERY_END)
        set(value) = putLong(LAST_QUERY_END, value)
    /**
     * Writes a different key from lastQueryEnd, so the two values are kept separately.
     */
    fun setLastQueryTime(value: Long?) = putLong(LAST_QUERY_TIME, value)
    fun setPendingSyncState(value: String?) = putString(PENDING_SYNC_STATE, value)
    fun setSyncError(value: String?) = putString(SYNC_ERROR, value)

    // Uploads
    /** Epoch time of the last upload. */
    val lastUploadTime: Long? get() = long(LAST_UPLOAD_TIME)
    fun setLastUploadTime(value: Long?) = putLong(LAST_UPLOAD_TIME, value)
    /**
     * Emits each value written by setLastUploadTime, so writing the upload time is how these
     * observers are signalled.
     */
    fun observeUploadRequests(): Flow<Long?> = settings.getLongOrNullFlow(LAST_UPLOAD_TIME)
    /**
     * Assigning null removes the key; reading returns null until a count is stored.
     */
    var pendingGarminDataCount: Long?
        get() = long(PENDING_GARMIN_DATA_COUNT)
        set(value) = putLong(PENDING_GARMIN_DATA_COUNT, value)
    fun setPendingUploadState(value: String?) = putString(PENDING_UPLOAD_STATE, value)
    fun setUploadError(value: String?) = putString(UPLOAD_ERROR, value)
    /**
     * Stored as JSON and read back by loadUpdateMetadata with the same serializer.
     */
    fun saveUpdateMetadata(value: AppUpdateMetadata?) = putJson(UPDATE_METADATA, AppUpdateMetadata.serializer(), value)
    fun loadUpdateMetadata(): AppUpdateMetadata? = json(UPDATE_METADATA, AppUpdateMetadata.serializer())

    // Elnoro sensor
    val elnoroDevice: PairedElnoroDevice? get() = getDevice()
    /**
     * Shares the JSON key with elnoroDevice, elnoroDeviceFlow and the flows derived from it.
     */
    fun getDevice(): PairedElnoroDevice? = json(ELNORO_DEVICE, PairedElnoroDevice.serializer())
    fun setDevice(value: PairedElnoroDevice?) = putJson(ELNORO_DEVICE, PairedElnoroDevice.serializer(), value)
    /**
     * Decodes each emitted string; every derived flow below fails with it if the stored text
     * cannot be decoded.
     */
    fun elnoroDeviceFlow(): Flow<PairedElnoroDevice?> =
        settings.getStringOrNullFlow(ELNORO_DEVICE).map { it?.let { Json.decodeFromString(PairedElnoroDevice.serializer(), it) } }
    /** The stored device's address. */
    fun observeElnoroDevice(): Flow<String?> = elnoroDeviceFlow().map { it?.identifier }
    fun setLastConnectedTime(value: Long?) = putLong(ELNORO_LAST_CONNECTED, value)
    /**
     * True whenever any device is stored, so setDevice(null) turns it off.
     */
    fun getElnoroAutoConnectFlow(): Flow<Boolean> = elnoroDeviceFlow().map { it != null }
    fun getElnoroStreamFailed(): Boolean? = bool(ELNORO_STREAM_FAILED)
    fun setElnoroStreamFailed(value: Boolean?) = putBool(ELNORO_STREAM_FAILED, value)
    fun setElnoroDownloadDataState(value: ElnoroDownloadDataState?) = putJson(ELNORO_DOWNLOAD_STATE, ElnoroDownloadDataState.serializer(), value)
    fun getElnoroDownloadDataState(): ElnoroDownloadDataState? = json(ELNORO_DOWNLOAD_STATE, ElnoroDownloadDataState.serializer())
    /**
     * Emits null while no download state is stored.
     */
    fun observeElnoroDownloadDataState(): Flow<ElnoroDownloadDataState?> =
        settings.getStringOrNullFlow(ELNORO_DOWNLOAD_STATE).map { it?.let { Json.decodeFromString(ElnoroDownloadDataState.serializer(), it) } }
    fun getRemoteActiveTask(): String? = string(REMOTE_ACTIVE_TASK)

    // Runtime feature toggles (developer settings)
    var value: RuntimeFeatureToggle?
        get() = json(RUNTIME_FEATURE_TOGGLE, RuntimeFeatureToggle.serializer())
        set(value) = putJson(RUNTIME_FEATURE_TOGGLE, RuntimeFeatureToggle.serializer(), value)
    /**
     * Emits the decoded toggle after every assignment to value, and null once it is set to null.
     */
    fun changes(): Flow<RuntimeFeatureToggle?> =
        settings.getStringOrNullFlow(RUNTIME_FEATURE_TOGGLE).map { it?.let { Json.decodeFromString(RuntimeFeatureToggle.serializer(), it) } }

    // When each dialog was last shown
    var configurationErrorDialogShownAt: Instant?
        get() = instant(DIALOG_CONFIGURATION_ERROR)
        set(value) = putInstant(DIALOG_CONFIGURATION_ERROR, value)
    /**
     * Each dialog has its own key, so recording one dialog's time does not affect the others;
     * assigning null forgets the time.
     */
    var elnoroConnectionDialogShownAt: Instant?
        get() = instant(DIALOG_ELNORO_CONNECTION)
        set(value) = putInstant(DIALOG_ELNORO_CONNECTION, value)
    var actigraphyUnsupportedDialogShownAt: Instant?
        get() = instant(DIALOG_ACTIGRAPHY_UNSUPPORTED)
        set(value) = putInstant(DIALOG_ACTIGRAPHY_UNSUPPORTED, value)
    var temperatureUnsupportedDialogShownAt: Instant?
        get() = instant(DIALOG_TEMPERATURE_UNSUPPORTED)
        set(value) = putInstant(DIALOG_TEMPERATURE_UNSUPPORTED, value)
    var streamTimeoutDialogShownAt: Instant?
        get() = instant(DIALOG_STREAM_TIMEOUT)
        set(value) = putInstant(DIALOG_STREAM_TIMEOUT, value)
    /**
     * Reads null until a time is recorded, so callers must handle the never-shown case.
     */
    var errorDialogShownAt: Instant?
        get() = instant(DIALOG_ERROR)
        set(value) = putInstant(DIALOG_ERROR, value)

    /**
     * These strings are the persisted key names, so renaming one leaves values already stored
     * under the old name unreadable.
     */
    private companion object {
        const val ACCESS_TOKEN = "accessToken"
        const val REFRESH_TOKEN = "refreshToken"
        const val ACCESS_TOKEN_EXPIRES = "accessTokenExpires"
        const val REFRESH_TOKEN_EXPIRES = "refreshTokenExpires"
        const val USER_ID = "userId"
        const val USER_EMAIL = "userEmail"
        const val USER_NAME = "userName"
        const val PROJECT_ID = "projectId"
        const val PROJECT_NAME = "projectName"
        const val PROJECT_DESCRIPTION = "projectDescription"
        const val PARTICIPANT_ID = "participantId"
        const val TAG = "tag"
        const val ACCOUNT_SETTINGS = "accountSettings"
        const val NOTIFICATION_TOKEN = "notificationToken"
        const val PUSH_TOKEN = "pushToken"
        const val STUDY_CONFIG = "studyConfig"
        const val CONSENT_STATE = "consentState"
        const val LOGIN_STATE = "loginState"
        const val LOGIN_CALLBACK_URL = "loginCallbackUrl"
        const val SETUP_PENDING = "setupPending"
        const val TERMS_ACCEPTED = "termsAccepted"
        const val PROJECT_JOINED = "projectJoined"
        const val CHILD_PRESENTED = "childPresented"
        const val LAST_APP_OPEN = "lastAppOpen"
        // Read by setGarminLinked, hasGarminLinkRequest and getGarminSetupComplete.
        const val GARMIN_LINKED = "garminLinked"
        const val GARMIN_TOKEN = "garminToken"
        const val GARMIN_SECRET = "garminSecret"
        const val GARMIN_SETUP_REQUESTED = "garminSetupRequested"
        const val DEXCOM_LINKED = "dexcomLinked"
        const val ELNORO_TOKEN = "elnoroToken"
        // Read by deviceIdentifier, getDeviceIdentifier, isDevicePaired and getAsData.
        const val DEVICE_IDENTIFIER = "deviceIdentifier"
        const val GARMIN_DEVICE_ID = "garminDeviceId"
        const val DEVICE_NAME = "deviceName"
        // Read by deviceType, getDeviceModel and getAjData.
        const val DEVICE_MODEL = "deviceModel"
        const val DEVICE_FIRMWARE = "deviceFirmware"
        const val LAST_DEVICE_ID = "lastDeviceId"
        const val DEVICE_RESET = "deviceReset"
        const val UPDATE_TIMESTAMP = "updateTimestamp"
        const val LATEST_BATTERY = "latestBattery"
        const val API_SCAN_ONLY = "apiScanOnly"
        const val SYNC_ENABLED = "syncEnabled"
        const val SECOND_SYNC_ENABLED = "secondSyncEnabled"
        const val SYNC_VERSION = "syncVersion"
        // Shared by getSyncInstant, getLatestInstant and observeLatestInstant, all in epoch
        // milliseconds.
        const val SYNC_INSTANT = "syncInstant"
        const val OLDEST_INSTANT = "oldestInstant"
        const val QUERY_START_SECONDS = "queryStartSeconds"
        // Holds JSON whose time list is read as epoch seconds by lastSyncComplete.
        const val SYNC_COMPLETE_TIMES = "syncCompleteTimes"
        const val LAST_SYNC_TIME = "lastSyncTime"
        const val LAST_SYNC_END = "lastSyncEnd"
        const val INVALID_SYNC_CONDITION = "invalidSyncCondition"
        const val PENDING_START = "pendingStart"
        const val LAST_ATTEMPT = "lastAttempt"
        const val SDK_RESTART_FAILED = "sdkRestartFailed"
        const val TASK_SPEC_SOURCE = "taskSpecSource"
        const val LAST_QUERY_END = "lastQueryEnd"
        const val LAST_QUERY_TIME = "lastQueryTime"
        const val PENDING_SYNC_STATE = "pendingSyncState"
        const val SYNC_ERROR = "syncError"
        const val LAST_UPLOAD_TIME = "lastUploadTime"
        const val PENDING_GARMIN_DATA_COUNT = "pendingGarminDataCount"
        const val PENDING_UPLOAD_STATE = "pendingUploadState"
        const val UPLOAD_ERROR = "uploadError"
        const val UPDATE_METADATA = "updateMetadata"
        const val ELNORO_DEVICE = "elnoroDevice"
        const val ELNORO_LAST_CONNECTED = "elnoroLastConnected"
        const val ELNORO_STREAM_FAILED = "elnoroStreamFailed"
        const val ELNORO_DOWNLOAD_STATE = "elnoroDownloadState"
        const val REMOTE_ACTIVE_TASK = "remoteActiveTask"
        const val DIALOG_CONFIGURATION_ERROR = "configurationErrorDialogShownAt"
        const val DIALOG_ELNORO_CONNECTION = "elnoroConnectionDialogShownAt"
        const val DIALOG_ACTIGRAPHY_UNSUPPORTED = "actigraphyUnsupportedDialogShownAt"
        const val DIALOG_TEMPERATURE_UNSUPPORTED = "temperatureUnsupportedDialogShownAt"
        const val DIALOG_STREAM_TIMEOUT = "streamTimeoutDialogShownAt"
        const val DIALOG_ERROR = "errorDialogShownAt"
        // Shared by the value property and changes(), which decode it with the same serializer.
        const val RUNTIME_FEATURE_TOGGLE = "runtimeFeatureToggle"
    }
}
