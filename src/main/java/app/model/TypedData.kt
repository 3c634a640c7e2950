/*
 * Ties logged data to its own LogType, as StepData to StepLogType.
 */
package app.model

interface TypedData<Type : LogType<Type, Data>, Data : TypedData<Type, Data>> {
    val type: Type
}
