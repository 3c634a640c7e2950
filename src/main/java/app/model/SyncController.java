package app.model;

/**
 * Control surface offering lifecycle calls plus setTag, setListener, flush and requestSync.
 */
public interface SyncController {
    void start();
    void stop();
    void pause();
    void setTag(@nx.l_2 String value);
    void resume();
    void reset();
    void setListener(@nx.l_2 Task.StopWatchStreamAcc callback);
    void flush();
    void requestSync();
}
