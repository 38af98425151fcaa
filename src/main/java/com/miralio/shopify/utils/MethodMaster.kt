/*
 * Static helpers in a companion object: an OK-only alert that calls back a listener, a blocking
 * spinner dialog, debug logging, and Glide image loading that bypasses both caches.
 */
package com.miralio.shopify.utils

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.util.Log
import android.widget.ImageView
import android.widget.ProgressBar
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

/** Dialogs, log and images for the screens. */
class MethodMaster {
    companion object {
        interface ListenerAlertDialog {
            fun onClick()
        }

        /**
         * The listener runs only on OK. Because cancelable defaults to false, neither back nor an
         * outside tap can close the alert.
         */
        fun showAlert(context: Context, title: String, message: String, cancelable: Boolean = false, listener: ListenerAlertDialog) {
            AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok) { _, _ -> listener.onClick() }
                .show()
        }

        /**
         * Shown at once and not cancelable, so the spinner stays until the caller dismisses the
         * returned Dialog. That is why callers keep it.
         */
        fun showLoading(context: Context): Dialog = Dialog(context).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
            show()
        }

        fun print(text: String) {
            // Everything is logged under the tag "MethodMaster", which the checkout test reads
            // back through ShadowLog.
            Log.d("MethodMaster", text)
        }

        fun setThisGlideImageNoCache(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imageView)
        }
    }
}
