package com.miralio.shopify.activity

import androidx.fragment.app.FragmentActivity
import com.miralio.shopify.R
import com.miralio.shopify.server.MasterMutationApiInterface
import com.miralio.shopify.utils.MethodMaster
import com.shopify.buy3.Storefront

/** Reset-password result: a "sent" alert, or the error through showErrorDialog. */
class ResetPasswordCallback(private val context: FragmentActivity, private val activity: ForgotPasswordActivity) : MasterMutationApiInterface {
    private val dialog = MethodMaster.showLoading(context)

    override fun onSuccess(response: Storefront.Mutation, message: String) {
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

/** OK of an alert that only informs: the alert closes itself. */
class ErrorDialogListener : MethodMaster.Companion.ListenerAlertDialog {
    override fun onClick() {
    }
}
