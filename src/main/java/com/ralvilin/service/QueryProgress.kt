/*
 * A parcelable pair of Long counts: queries executed and total queries.
 */
package com.ralvilin.service

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class QueryProgress(
    val executed: Long,
    val totalQueries: Long
) : Parcelable
