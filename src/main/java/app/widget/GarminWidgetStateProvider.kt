/*
 * Turns preference flags, Garmin service queries, bluetooth status and shared sync-state flows
 * into one widget screen value, either as a one-off snapshot or as a continuous flow. The flow
 * path runs login gating, then the disconnected checks, then falls back to a paired view. That
 * paired view combines operation progress with a connection status that switches between a plain
 * screen and a battery-bearing screen. Every path reads device info through one cache, which is
 * filled by the first non-null lookup.
 */
package app.widget

import app.bluetooth.BluetoothStatusObserver
import app.completion2.GarminLogDataUseCase
import app.completion2.UploadTaskCompletionUseCase
import app.model.WearableConnectionState
import app.model.DeviceDisplayInfo
import app.model.SyncStatus
import app.elnoro.stream.GarminService
import app.status.BatteryIcons
import app.util2.AppStateHolder
import app.util2.Preferences
import logging.AppLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import repository.StreamDataRepository
import kotlin.time.Duration.Companion.seconds

/**
 * Resolves the [RootTransitionScreen] shown by the Garmin widget from the
 * current pairing, sync, bluetooth and battery state.
 */
class GarminWidgetStateProvider(
    private val preference: Preferences,
    private val garminService: GarminService,
    private val garminLogDataUseCase: GarminLogDataUseCase,
    private val uploadTaskCompletionUseCase: UploadTaskCompletionUseCase,
    private val streamDataRepository: StreamDataRepository,
    private val runtimeShareValueManager: AppStateHolder,
    private val bluetoothStatusObserver: BluetoothStatusObserver
) {

    /**
     * Filled by getDevice. A null result leaves it null and the lookup is retried on the next
     * call. Once non-null, nothing in this class refreshes it.
     */
    private var cachedDevice: DeviceDisplayInfo? = null

    /**
     * Used as seconds in two places: battery info must be more than 2 s old for
     * isWithinWindow(true), and a null sync status is held back for 2 s before it is reported.
     */
    private val staleThreshold = 2

    /**
     * Returns null when no branch matches, for example when paired but the SDK is uninitialised or
     * the device is not connected. The `== true` checks treat a null preference as false.
     */
    fun getState(): RootTransitionScreen? {
        return when {
            // Branch order matters. Login-required without pending setup gives Idle before pairing
            // is checked, and a paired device wins over Setup.
            preference.isLoginRequired() == true && preference.isSetupPending() != true ->
                RootTransitionScreen.Idle

            preference.isDevicePaired() -> {
                if (preference.getPairedDeviceId() == null) {
                    return RootTransitionScreen.Idle
                }
                // The snapshot reports State.Disconnected here, with no last attempt.
                if (garminService.isSdkInitialized() && garminService.isDeviceConnected()) {
                    return RootTransitionScreen.Connected(
                        state = RootTransitionScreen.Connected.State.Disconnected,
                        device = getDevice(),
                        lastSync = getLastSyncAge()
                    )
                }
                null
            }

            preference.isLoginRequired() == true && preference.isSetupPending() == true ->
                RootTransitionScreen.Setup

            else -> null
        }
    }

    private fun getDevice(): DeviceDisplayInfo? {
        if (cachedDevice == null) {
            // Exceptions are swallowed, so the cache stays null and the next call tries again.
            try {
                cachedDevice = garminService.getConnectedDevice()
            } catch (e: Exception) {
            }
        }
        return cachedDevice
    }

    private fun getLastSyncAge(): Instant? {
        // The stored value is multiplied by 1000 into epoch milliseconds, so it is read as epoch
        // seconds. For example, 1700 becomes 1,700,000 ms.
        val lastMin = preference.getLastSyncTime() ?: return null
        return Instant.fromEpochMilliseconds(lastMin.toLong() * 1000L)
    }

    // Battery info counts as recent for 1800 s; with the flag set it also has to be older than the stale threshold.
    private fun isWithinWindow(isMockData: Boolean = false): Boolean {
        // A missing timestamp becomes 0, which makes the age equal to the current epoch seconds,
        // so the window check fails.
        val lastBatteryInfoTimeStamp = preference.getLastBatteryInfoTimestamp() ?: 0L
        val timeStamp = Clock.System.now().epochSeconds - lastBatteryInfoTimeStamp.toLong()
        // Example: an age of 1 s with the flag set gives false, 100 s gives true, and 2000 s gives
        // false in either mode.
        return if (isMockData) timeStamp <= 1800L && timeStamp > staleThreshold
        else timeStamp <= 1800L
    }

    /**
     * The battery flow emits a 0.5 placeholder icon first, then the service level divided by 100
     * (80 becomes 0.8). The sync state starts with null, so combine can emit before real data
     * arrives. isMockData stays true while no sync status has arrived and the device is paired.
     */
    private fun observeConnectedStatus(
        lastAttemptFlow: Flow<RootTransitionScreen.Connected.Attempt?>
    ): Flow<RootTransitionScreen.Connected> = combine(
        flow { emit(BatteryIcons.batteryIcon(garminService.getBatteryLevel() / 100f)) }
            .onStart { emit(BatteryIcons.batteryIcon(0.5f)) },
        runtimeShareValueManager.getSyncState().onStart { emit(null) },
        lastAttemptFlow
    ) { batteryIcon, lastSyncStatus, lastAttempt ->
        val isMockData = lastSyncStatus == null && preference.isDevicePaired()
        RootTransitionScreen.Connected(
            state = RootTransitionScreen.Connected.State.Battery(
                batteryIcon = batteryIcon,
                isMockData = isMockData
            ),
            device = getDevice(),
            lastSync = getLastSyncAge(),
            lastAttempt = lastAttempt
        )
    }

    /**
     * flowOf(null) lets combine emit before any device event, and each later event re-runs the
     * checks. Reachability starts false, so the first screen is Disconnected until bluetooth
     * reports. A null result from any branch switches to observePairedState, and flatMapLatest
     * cancels the previous inner flow on each new value.
     */
    private fun observeSyncState(): Flow<RootTransitionScreen> = combine(
        preference.observeLoginCallbackUrl(),
        merge(flowOf(null), garminService.observeDeviceEvents()),
        bluetoothStatusObserver.status,
        bluetoothStatusObserver.status
            .map { bluetoothStatus -> !bluetoothStatus.isBluetoothInoperative }
            .map { isEnabled -> isEnabled && garminService.isDeviceConnected() }
            .onStart { emit(false) }
    ) { loginCallbackUrl, _, bluetoothState, isDeviceReachable ->
        when {
            !isDeviceReachable -> RootTransitionScreen.Disconnected(
                device = getDevice(),
                lastSync = getLastSyncAge(),
                bluetoothState = bluetoothState,
                sponsorCallbackUrl = null
            )

            loginCallbackUrl != null -> RootTransitionScreen.Disconnected(
                device = getDevice(),
                lastSync = getLastSyncAge(),
                bluetoothState = bluetoothState,
                sponsorCallbackUrl = loginCallbackUrl
            )

            !preference.isDevicePaired() -> null

            !garminService.isSdkInitialized() -> RootTransitionScreen.Disconnected(
                device = getDevice(),
                lastSync = getLastSyncAge(),
                bluetoothState = bluetoothState,
                sponsorCallbackUrl = null
            )

            else -> null
        }
    }.flatMapLatest { screen ->
        if (screen != null) flowOf(screen) else observePairedState()
    }

    /**
     * Each login change restarts the chain: logged in leads to the sync checks, logged out to
     * Idle.
     */
    private fun observeLoginState(): Flow<RootTransitionScreen> =
        preference.observeLoginStatus().flatMapLatest { isLoggedIn ->
            if (isLoggedIn) observeSyncState() else flowOf(RootTransitionScreen.Idle)
        }

    /**
     * Maps every attempt value to a Connected screen with State.Disconnected.
     */
    private fun wrapConnectedStatus(
        lastAttemptFlow: Flow<RootTransitionScreen.Connected.Attempt?>
    ): Flow<RootTransitionScreen.Connected> = lastAttemptFlow.map { lastAttempt ->
        RootTransitionScreen.Connected(
            state = RootTransitionScreen.Connected.State.Disconnected,
            device = getDevice(),
            lastSync = getLastSyncAge(),
            lastAttempt = lastAttempt
        )
    }

    /**
     * Progress starts as null, so a connection status alone can produce a screen. Any Failed
     * progress becomes SyncFailed with InvalidSyncCycle, whatever its cause. A battery state with
     * recent battery info becomes RecentlySynced.
     */
    private fun observePairedState(): Flow<RootTransitionScreen> = combine(
        observeOperationProgress().onStart { emit(null) },
        observeConnectionStatus()
    ) { progress, connected ->
        if (progress != null) {
            if (progress is RootTransitionScreen.Progress.Failed) {
                RootTransitionScreen.Connected(
                    state = RootTransitionScreen.Connected.State.SyncFailed,
                    device = getDevice(),
                    lastSync = getLastSyncAge(),
                    lastAttempt = RootTransitionScreen.Connected.Attempt.InvalidSyncCycle
                )
            } else {
                RootTransitionScreen.InProgress(getDevice(), getLastSyncAge(), progress)
            }
        } else if (connected.state is RootTransitionScreen.Connected.State.Battery && isWithinWindow()) {
            RootTransitionScreen.RecentlySynced(getDevice(), getLastSyncAge())
        } else {
            connected
        }
    }

    /**
     * isLoginRequired is read once, when this is called. A null or false value skips the login
     * gate.
     */
    fun observeState(): Flow<RootTransitionScreen> =
        when (preference.isLoginRequired()) {
            true -> observeLoginState()
            else -> observeSyncState()
        }

    /**
     * Both inner flows collect lastAttemptFlow separately. distinctUntilChanged drops screens that
     * are equal to the previous one.
     */
    private fun observeConnectionStatus(): Flow<RootTransitionScreen.Connected> {
        // An invalid sync cycle overrides whatever attempt is stored.
        val lastAttemptFlow = combine(
            preference.observeLastAttempt(),
            preference.observeSyncCycleValid()
        ) { lastAttempt, isSyncCycleValid ->
            if (isSyncCycleValid) lastAttempt else RootTransitionScreen.Connected.Attempt.InvalidSyncCycle
        }

        // Connected devices report battery state, others fall back to the plain status.
        return combine(
            garminService.observeConnectionState().map { it == WearableConnectionState.Connected },
            wrapConnectedStatus(lastAttemptFlow),
            observeConnectedStatus(lastAttemptFlow)
        ) { isConnected, connected, observeConnectedStatus ->
            if (isConnected) observeConnectedStatus
            else connected
        }
            .distinctUntilChanged()
    }

    private fun observeOperationProgress(): Flow<RootTransitionScreen.Progress?> {
        val mapProgress: Flow<RootTransitionScreen.Progress?> =
            runtimeShareValueManager.getSyncState().onEach {
                AppLogger.log("garminProgressStatus: $it")
            }.distinctUntilChanged().mapLatest {
                // Every mapped stage starts at a fraction of 0.
                when (it) {
                    SyncStatus.SettingLogConfig, SyncStatus.SettingComplete,
                    SyncStatus.Syncing -> RootTransitionScreen.Progress.Setting(0f)

                    SyncStatus.SyncComplete, SyncStatus.Querying -> RootTransitionScreen.Progress.Syncing(0f)
                    SyncStatus.QueryComplete, SyncStatus.Uploading -> RootTransitionScreen.Progress.Uploading(0f)

                    // No status yet: wait before reporting that nothing is running.
                    null -> {
                        // mapLatest cancels this wait if a new status arrives, so null is only
                        // emitted after the status has stayed null for 2 s.
                        delay(1.seconds * staleThreshold)
                        null
                    }
                }
            }

        // Emits Rejected while a start is pending and the battery info is not between 2 and 1800 s
        // old. The window is only re-checked when the pending flag changes.
        val failedToStartAttempt: Flow<RootTransitionScreen.Progress?> =
            preference.observePendingStart()
                .flatMapLatest { maybePending ->
                    flowOf(maybePending && !isWithinWindow(true))
                }
                .distinctUntilChanged()
                .map { failed ->
                    if (failed) RootTransitionScreen.Progress.Failed(RootTransitionScreen.Progress.FailCause.Rejected)
                    else null
                }

        // Non-null query progress becomes Uploading with that fraction.
        val resolveEndAttempt: Flow<RootTransitionScreen.Progress?> =
            runtimeShareValueManager.getQueryProgress()
                .onStart { emit(null) }
                .map { queryProgress -> queryProgress?.let { RootTransitionScreen.Progress.Uploading(it) } }

        // After the filter, only Failed or Uploading values come from here. A null progress can
        // come only from mapProgress.
        val resolveAttempt = merge(
            failedToStartAttempt,
            resolveEndAttempt,
            runtimeShareValueManager.getSyncState().flatMapLatest { syncStatus ->
                flowOf(
                    RootTransitionScreen.Progress.Failed(RootTransitionScreen.Progress.FailCause.Rejected)
                        .takeIf { syncStatus == null && !garminService.isDeviceConnected() }
                )
            }
        ).filter { it != null }

        val resolveProgress = merge(
            mapProgress,
            resolveAttempt
        )

        // Non-null progress passes only while a device is paired. A null value always passes.
        return resolveProgress.filter { it == null || preference.isDevicePaired() }
    }
}
