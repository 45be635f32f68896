// Stand-in for Anko's view helpers used by the app: find<T>(id), ImageView.imageResource, TextView.textColor.
package org.jetbrains.anko

import android.view.View
import android.widget.ImageView
import android.widget.TextView

/** The descendant view with this id; throws when there is none (or it is not a T). */
inline fun <reified T : View> View.find(id: Int): T = findViewById<View>(id) as T

/** Write-only: sets the image from a drawable resource. */
var ImageView.imageResource: Int
    @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException("imageResource has no getter")
    set(v) = setImageResource(v)

var TextView.textColor: Int
    get() = currentTextColor
    set(v) = setTextColor(v)
