package app.status

/** The status icon of a task panel whose task is running (TaskPanelStore.StatusIcons). */
class StatusIcon
