package app.model

import app.theme.Color

/**
 * Sealed: implementations must share this package and module, so a when over ProjectTask can be
 * exhaustive.
 */
sealed interface ProjectTask
{
    val info: TaskInfo

    // Delegate all convenience properties to info
    val id get() = info.id

    val name get() = info.name
    val description get() = info.description
    val notes get() = info.schedule

    val startTime get() = info.createdAt
    val schedule get() = info.schedule

    val isRecurring get() = info.repeating
    // GarminTask and TaskSet do not override this, so both always report false.
    val isHidden get() = false

    // Implementations may narrow the element type because List is covariant, as GarminTask and
    // TaskSet do.
    val completions: List<ActivatableItem>

    val enabled: Boolean
    val orderIndex: Long?
    val color: Color?


// ----------------------------------------------------------------------------
// Task Types
// ----------------------------------------------------------------------------

/** A GarminTask defines an individual task based on a Garmin task spec. */
data class GarminTask (
    override val info: TaskInfo,
    val garminTaskSpec: GarminTaskSpec,
    override val completions: List<ProgressiveTaskCompletion> = emptyList(),
    override val enabled: Boolean = true,
    override val orderIndex: Long? = null,
    override val color: Color? = null
): ProjectTask
{
    override fun toString(): String =
        "GarminDevice(info=$info, garminTaskSpec=$garminTaskSpec, completions=$completions, enabled=$enabled, orderIndex=$orderIndex, color=$color)"
}

/** A TaskSet defines a set of iterative tasks. */
data class TaskSet (
    override val info: TaskInfo,
    override val completions: List<TaskSetIteration> = emptyList(),
    override val enabled: Boolean = true,
    override val orderIndex: Long? = null,
    override val color: Color? = null
): ProjectTask
}
