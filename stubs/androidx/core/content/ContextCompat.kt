// Stand-in for androidx's ContextCompat (androidx is not served here): only getColor.
package androidx.core.content

import android.content.Context

object ContextCompat {
    fun getColor(context: Context, id: Int): Int = context.getColor(id)
}
