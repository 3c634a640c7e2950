package app.tasks

import com.ralvilin.components.tasks.TasksComponent

/** Hands clicks on the project's read-more button to the tasks component. */
class ClickReadMoreRef(private val receiver: TasksComponent) : () -> Unit {
    override fun invoke() = receiver.onReadMoreClicked()
}
