package com.ralvilin.components.mainpage

import app.model.Task2

class TaskScheduleComparator : Comparator<Task2> {
  /**
   * Sorts ascending by schedule. Under compareValues a null schedule sorts before any non-null
   * one.
   */
  override fun compare(o1: Task2, o2: Task2): Int =
    compareValues(o1.schedule, o2.schedule)
}
