package app.completion;

import com.arkivanov.mvikotlin.core.store.Reducer;

/**
 * Message and state share one type, so every message must be a complete state.
 */
public final class KeepLatestReducer<State> implements Reducer<State, State> {

    // The incoming state replaces the current one
    @Override
    public State reduce(State state, State msg) {
        return msg;
    }

}
