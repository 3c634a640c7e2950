package app.tasks

import com.ralvilin.components.tasks.TasksComponent

/** Hands clicks on the Garmin widget's action to the tasks component. */
class ClickGarminWidgetRef(private val receiver: TasksComponent) : () -> Unit {
    override fun invoke() = receiver.startGarminSync()
}
