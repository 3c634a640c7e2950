package com.ralvilin.components.mainpage

import app.model.Task2

class TaskOrderIndexComparator : Comparator<Task2> {
  /**
   * Sorts ascending by orderIndex. Equal indices give 0, so a stable sort keeps their input order.
   */
  override fun compare(o1: Task2, o2: Task2): Int =
    compareValues(o1.orderIndex, o2.orderIndex)
}
