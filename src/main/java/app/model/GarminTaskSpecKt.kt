/*
 * Completeness checks over a GarminTaskSpec's variants and a single variant.
 */
package app.model

fun GarminTaskSpec.hasIncompleteItems(): Boolean =
    variants.values.any { it.isIncomplete }

fun GarminTaskSpec.SpecVariant.isFullyDefined(): Boolean =
    label != null && value != null
