/*
 * Gives each log type an int index, typed to its own data record class.
 */
package app.model;

public interface LogType<
        Type extends LogType<Type, Data>,
        Data extends TypedData<Type, Data>
> {
    int getIndex();
}
