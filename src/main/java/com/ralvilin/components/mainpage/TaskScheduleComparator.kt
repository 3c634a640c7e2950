/*
 * Orders project tasks by ascending schedule, and compareValues puts null before any non-null
 * value.
 */
package com.ralvilin.components.mainpage

import app.model.ProjectTask

class TaskScheduleComparator : Comparator<ProjectTask> {
  override fun compare(o1: ProjectTask, o2: ProjectTask): Int =
    compareValues(o1.schedule, o2.schedule)
}
