/*
 * A single shared object extending BooleanExt with Nothing and null.
 */
package io.dcloud.H58D4092F.util

object OtherWise : BooleanExt<Nothing>(null)
