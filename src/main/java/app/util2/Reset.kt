/*
 * Resets Preferences. clearAll nulls the account, project, device, consent and token settings.
 * clearSome nulls only the pending sync and upload state, their errors and the last query time.
 */
package app.util2

fun Preferences.clearAll() {
    setAccessToken(null)
    setRefreshToken(null)
    setUserId(null)
    setUserEmail(null)
    setUserName(null)
    setProjectId(null)
    setProjectName(null)
    setParticipantId(null)
    setDeviceId(null)
    setDeviceName(null)
    setLastSyncTime(null)
    setLastUploadTime(null)
    setStudyConfig(null)
    setConsentState(null)
    setTermsAccepted(null)
    setProjectJoined(null)
    setPushToken(null)
}

fun Preferences.clearSome() {
    setPendingSyncState(null)
    setPendingUploadState(null)
    setSyncError(null)
    setUploadError(null)
    setLastQueryTime(null)
}
