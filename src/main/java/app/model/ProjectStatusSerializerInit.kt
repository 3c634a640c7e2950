/*
 * The file-level suppressions let this object reach the library's internal annotated enum factory
 * and return its result as KSerializer<Any>.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer

// Builds the enum serializer for ProjectDescription.Status with its serial names
object ProjectStatusSerializerInit: () -> KSerializer<Any> {
  /**
   * Serial names pair with Status.values() by position, so reordering the enum changes which name
   * each constant gets.
   */
  override fun invoke() = createAnnotatedEnumSerializer(
      "com.ralvilin.model.ProjectDescription.Status",
      ProjectDescription.Status.values(),
      arrayOf<String?>("draft", "completed", "live", "deleted"),
      arrayOf<Array<Annotation>?>(null, null, null, null),
      null
  ) as KSerializer<Any>
}
