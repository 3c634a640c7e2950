package com.ralvilin.components.taskpanel.model.button

import com.ralvilin.components.taskpanel.TaskPanelStore

// The button that marks a task complete
data class CompleteButton(val actionText: String) : TaskPanelStore.Buttons
