/*
 * Keeps strings in the app's private SharedPreferences file "TinyDB", so every instance sees
 * values such as "token" saved by another. A missing key reads as null.
 */
package com.miralio.shopify.utils

import android.content.Context

/** Small key-value store on the app's SharedPreferences. */
class TinyDB(context: Context) {
    private val preferences = context.getSharedPreferences("TinyDB", Context.MODE_PRIVATE)

    fun getString(key: String): String? = preferences.getString(key, null)

    fun putString(key: String, value: String) = preferences.edit().putString(key, value).apply()
}
