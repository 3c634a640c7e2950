/*
 * Orders project tasks by ascending orderIndex, and compareValues puts null before any non-null
 * value.
 */
package com.ralvilin.components.mainpage

import app.model.ProjectTask

class TaskOrderIndexComparator : Comparator<ProjectTask> {
  override fun compare(o1: ProjectTask, o2: ProjectTask): Int =
    compareValues(o1.orderIndex, o2.orderIndex)
}
