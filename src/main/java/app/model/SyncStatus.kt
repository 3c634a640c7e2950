package app.model

/** Steps of a wrist-device sync: query logged data, sync, set the log config, upload. */
enum class SyncStatus {
    Querying,
    QueryComplete,
    Syncing,
    SyncComplete,
    SettingLogConfig,
    SettingComplete,
    Uploading,
}
