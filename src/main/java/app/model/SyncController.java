package app.model;

/**
 * Control surface offering lifecycle calls plus setTag, setListener, flush and requestSync.
 */
public interface SyncController {
    void start();
    void stop();
    void pause();
    void setTag(@org.jetbrains.annotations.NotNull String value);
    void resume();
    void reset();
    void setListener(@org.jetbrains.annotations.NotNull Task.StopWatchStreamAcc callback);
    void flush();
    void requestSync();
}
