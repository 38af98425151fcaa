/*
 * Top-level helpers: an email check, dial and mail intents, an address joined into one line, and a
 * profile load that looks up the stored token's customer and saves the email in TinyDB.
 */
package com.miralio.shopify.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Patterns
import com.miralio.shopify.server.MasterApi
import com.miralio.shopify.server.MasterQueryApiInterface
import com.shopify.buy3.Storefront

interface ProfileInterface {
    fun onSuccess()
    fun onFail(t: String)
}

/**
 * Null is rejected before matching, and the whole text must fit Android's EMAIL_ADDRESS pattern,
 * so an email without a domain part fails.
 */
fun isValidEmail(target: CharSequence?): Boolean = target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches()

fun phoneCall(context: Context, number: String) = context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")))

fun openEmail(context: Context, email: String) = context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")))

/** The set address lines, city, province, zip and country, joined. */
fun Storefront.MailingAddress.mergeAddress(): String =
    listOfNotNull(address1, address2, city, province, zip, country).joinToString(", ")

/** Stores the email of the token's customer in TinyDB "email". */
fun callProfileApi(activity: Activity, listener: ProfileInterface) {
    val tinyDB = TinyDB(activity)
    MasterApi(Query.profileQuery(tinyDB.getString("token")), object : MasterQueryApiInterface {
        override fun onSuccess(response: Storefront.QueryRoot, message: String) {
            // An unknown or missing token yields no customer and takes the fail path. Otherwise
            // the email is saved before onSuccess, so the listener can read it from TinyDB.
            val customer = response.customer ?: return listener.onFail("No customer for this token")
            tinyDB.putString("email", customer.email)
            listener.onSuccess()
        }

        override fun onFail(t: String) = listener.onFail(t)
    })
}
