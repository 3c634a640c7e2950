package app.tasks

import com.ralvilin.components.tasks.TasksComponent

/** Hands clicks on the Garmin widget's device list to the tasks component. */
class ClickJalneDexRef(private val receiver: TasksComponent) : () -> Unit {
    override fun invoke() = receiver.clickJalneDexDevice()
}
