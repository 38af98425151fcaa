// Stand-in for androidx's FragmentActivity (androidx is not served here): a plain Activity.
package androidx.fragment.app

import android.app.Activity

open class FragmentActivity : Activity()
