// Stand-in for Glide (its AAR needs androidx, not served here): only the calls MethodMaster makes.
// No cache: each load fetches the URL off the main thread, decodes it and shows it.
package com.bumptech.glide

import android.content.Context
import android.graphics.BitmapFactory
import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import java.net.URL

object Glide {
    fun with(context: Context) = this

    fun load(url: String) = RequestBuilder(url)
}

class RequestBuilder(private val url: String) {
    fun diskCacheStrategy(strategy: DiskCacheStrategy) = this

    fun skipMemoryCache(skip: Boolean) = this

    fun into(view: ImageView) = Thread {
        val bitmap = runCatching { URL(url).openStream().use(BitmapFactory::decodeStream) }.getOrNull()
        bitmap?.let { view.post { view.setImageBitmap(it) } }
    }.start()
}
