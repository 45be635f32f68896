/*
 * Declares four parameterless callbacks for an implementer to supply; nothing shown here calls
 * them.
 */
package io.dcloud.H58D4092F

interface OnDisMissListener {
   fun OnCloseClick()
   fun OnShowing()
   fun OnSubmitClick()
   fun OnDisMiss()
}
