/*
 * Declares an empty Serializable class with no fields or state.
 */
package io.dcloud.H58D4092F.bean

import java.io.Serializable

class Params : Serializable
