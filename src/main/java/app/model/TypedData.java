package app.model;

public interface TypedData<Type extends LogType<Type, Data>, Data extends TypedData<Type, Data>> {
    /**
     * Returns the log type singleton the data belongs to, not a payload.
     */
    @org.jetbrains.annotations.NotNull Type getData();
}
