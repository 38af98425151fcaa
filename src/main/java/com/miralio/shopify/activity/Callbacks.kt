/*
 * Holds the listeners that the login and forgot-password screens hand to MasterApi, and the
 * listeners for the OK button of MethodMaster.showAlert. Each request callback opens a loading
 * dialog as soon as it is constructed and dismisses it on its own error path. When a token
 * arrives, LoginCallback saves it under "token" and passes its still-open dialog on to
 * LoginActivity.callProfileApi instead of dismissing it.
 */
package com.miralio.shopify.activity

import android.app.Dialog
import androidx.fragment.app.FragmentActivity
import com.miralio.shopify.R
import com.miralio.shopify.server.MasterMutationApiInterface
import com.miralio.shopify.utils.MethodMaster
import com.miralio.shopify.utils.TinyDB
import com.shopify.buy3.Storefront

/** Login result: stores the token and loads the profile, or shows the error. */
class LoginCallback(private val context: FragmentActivity, private val activity: LoginActivity) : MasterMutationApiInterface {
    /**
     * The spinner is created together with the callback, so it shows before MasterApi sends the
     * request. Build one callback per request.
     */
    private val dialog = MethodMaster.showLoading(context)

    override fun onSuccess(response: Storefront.Mutation, message: String) {
        val payload = response.customerAccessTokenCreate
        // With no token, the message of the first user error becomes the failure text, for example
        // "Unidentified customer" for a wrong password in the test's shop.
        val token = payload.customerAccessToken?.accessToken ?: return onFail(payload.customerUserErrors[0].message)
        TinyDB(context).putString("token", token)
        activity.callProfileApi(dialog)
    }

    /**
     * Posts to the UI thread so the dialog and alert are touched there, whichever thread delivers
     * the result.
     */
    override fun onFail(t: String) = context.runOnUiThread {
        dialog.dismiss()
        MethodMaster.showAlert(context, context.getString(R.string.login), t, false, ErrorDialogListener())
    }
}

/** OK of the login alert: closes the dialog and the screen. */
class LoginSuccessListener(private val dialog: Dialog, private val activity: LoginActivity) : MethodMaster.Companion.ListenerAlertDialog {
    override fun onClick() {
        dialog.dismiss()
        activity.finish()
    }
}

/** Reset-password result: a "sent" alert, or the error through showErrorDialog. */
class ResetPasswordCallback(private val context: FragmentActivity, private val activity: ForgotPasswordActivity) : MasterMutationApiInterface {
    private val dialog = MethodMaster.showLoading(context)

    override fun onSuccess(response: Storefront.Mutation, message: String) {
        // A user error, such as "Could not find customer" for an unknown email, is rerouted to
        // onFail, so both failure kinds are shown in one place.
        response.customerRecover.customerUserErrors.firstOrNull()?.let { return onFail(it.message) }
        context.runOnUiThread {
            dialog.dismiss()
            val title = context.getString(R.string.forgot_password)
            MethodMaster.showAlert(context, title, context.getString(R.string.reset_password_email_sent), false, ErrorDialogListener())
        }
    }

    override fun onFail(t: String) = context.runOnUiThread {
        dialog.dismiss()
        activity.showErrorDialog(context.getString(R.string.forgot_password), t)
    }
}

/** OK of an alert that only informs. */
class ErrorDialogListener : MethodMaster.Companion.ListenerAlertDialog {
    /**
     * Empty because the AlertDialog closes itself when its button is pressed, so OK only dismisses
     * the alert and the screen stays open.
     */
    override fun onClick() {
    }
}
