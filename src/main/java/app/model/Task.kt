/*
 * Models five kinds of task as data classes under one sealed interface, so a `when` over Task must
 * handle each kind. Every kind carries the same info, completion list, enabled flag, order index
 * and color. The four stopwatch variants also supply a notification id, an in-progress label and a
 * time limit. Title and hidden state are computed in the interface from rootTaskId and the
 * completion list, not stored.
 */
package app.model

import app.theme.Color

sealed interface Task : Itemized {
    /**
     * When null, the title is null too, because title returns this value unchanged.
     */
    val rootTaskId: String?
    override val title: String? get() = rootTaskId
    // True while a run is in progress (started, not completed), as the panels and streams read it.
    override val isHidden: Boolean get() = completions.any { it is TaskIteration && it.isActive() }

    data class Todo(
        override val info: TaskInfo,
        override val rootTaskId: String? = null,
        override val completions: List<DirectTaskCompletion> = emptyList(),
        override val enabled: Boolean = true,
        override val orderIndex: Long? = null,
        override val color: Color? = null,
    ) : Task

    data class Questionnaire(
        override val info: TaskInfo,
        override val rootTaskId: String? = null,
        override val completions: List<DirectTaskCompletion> = emptyList(),
        override val enabled: Boolean = true,
        override val orderIndex: Long? = null,
        override val color: Color? = null
    ) : Task

    data class StopWatchTimer(
        override val info: TaskInfo,
        override val rootTaskId: String? = null,
        override val completions: List<ProgressiveTaskCompletion> = emptyList(),
        override val enabled: Boolean = true,
        override val orderIndex: Long? = null,
        override val color: Color? = null
    ) : Task, StreamSession {
        /**
         * Declared in the class body, so this id and the label are fixed per type and left out of
         * the generated equals, hashCode, toString and copy.
         */
        override val notificationId: String = "ExampleStopWatchTimerTaskNotificationId"
        override val inProgressLabel: String = "🔴 Timer Task (in Progress)"
        /**
         * A mutable body property outside the constructor: copy() starts the new instance at null,
         * and two timers that differ only here compare equal.
         */
        override var timeLimitSeconds: Long? = null
    }

    /**
     * sampleRate has no default and comes after defaulted parameters, so callers must supply it,
     * and any argument after it needs a name. timeLimitSeconds defaults to 900 seconds, which is
     * 15 minutes, and takes part in equality and copy.
     */
    data class StopWatchGarminStreamAcc(
        override val info: TaskInfo,
        override val rootTaskId: String? = null,
        override val completions: List<ProgressiveTaskCompletion> = emptyList(),
        override val enabled: Boolean = true,
        val sampleRate: SamplingRate,
        override val orderIndex: Long? = null,
        override val color: Color? = null,
        override val timeLimitSeconds: Long? = 900L
    ) : Task, StreamSession {
        override val notificationId: String = "ExampleStopWatchGarminStreamAccTaskNotificationId"
        override val inProgressLabel: String = "🔴 Garmin ACC Task (in Progress)"
    }

    /**
     * Implements StreamTask rather than StreamSession and requires an Elnoro stream config. Its
     * time limit defaults to null, while the stream-data variant defaults to 900.
     */
    data class StopWatchElnoroLogData(
        override val info: TaskInfo,
        override val rootTaskId: String? = null,
        override val completions: List<ProgressiveTaskCompletion> = emptyList(),
        override val enabled: Boolean = true,
        override val config: TaskExtraConfig.ElnoroStreamConfig,
        override val orderIndex: Long? = null,
        override val color: Color? = null,
        override val timeLimitSeconds: Long? = null
    ) : Task, StreamTask {
        /**
         * Both Elnoro types share this label but keep distinct notification ids.
         */
        override val notificationId: String = "ExampleStopWatchElnoroLogDataTaskNotificationId"
        override val inProgressLabel: String = "🔴 Elnoro Task (in Progress)"
    }

    /**
     * Has the same constructor shape as StopWatchElnoroLogData, but values built from identical
     * arguments are still unequal, since the generated equals also checks the class.
     */
    data class StopWatchElnoroStreamData(
        override val info: TaskInfo,
        override val rootTaskId: String? = null,
        override val completions: List<ProgressiveTaskCompletion> = emptyList(),
        override val enabled: Boolean = true,
        override val config: TaskExtraConfig.ElnoroStreamConfig,
        override val orderIndex: Long? = null,
        override val color: Color? = null,
        override val timeLimitSeconds: Long? = 900L
    ) : Task, StreamTask {
        override val notificationId: String = "ExampleStopWatchElnoroStreamTaskNotificationId"
        override val inProgressLabel: String = "🔴 Elnoro Task (in Progress)"
    }
}
