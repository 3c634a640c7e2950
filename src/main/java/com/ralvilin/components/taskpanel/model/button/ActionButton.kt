package com.ralvilin.components.taskpanel.model.button

import com.ralvilin.components.taskpanel.TaskPanelStore

// The panel's action button, with no text of its own
class ActionButton : TaskPanelStore.Buttons
