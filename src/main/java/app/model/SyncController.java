package app.model;

/**
 * The screens' way to the device background service (RootComponent's SharedBackgroundService):
 * start uploads the device SDK log, stop uploads the collected data, resume runs a forced Garmin
 * query (then uploads), requestSync asks for a Garmin sync and downloadLogData fetches a
 * sensor's logbook for a task.
 */
public interface SyncController {
    void start();
    void stop();
    void resume();
    void requestSync();
    void downloadLogData(@org.jetbrains.annotations.NotNull String taskId);
}
