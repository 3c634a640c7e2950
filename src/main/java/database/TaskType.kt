package database

/**
 * Kind of a stored task (localTask.type). Stored by constant name through EnumColumnAdapter.
 */
enum class TaskType {
    Todo,
    Timer,
    Questionnaire,
    TaskSet,
    Garmin,
    GarminStreamData,
    ElnoroStreamData,
    ElnoroLogData,
}
