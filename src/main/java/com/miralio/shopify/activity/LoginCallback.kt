package com.miralio.shopify.activity

import android.app.Dialog
import androidx.fragment.app.FragmentActivity
import com.miralio.shopify.R
import com.miralio.shopify.server.MasterMutationApiInterface
import com.miralio.shopify.utils.MethodMaster
import com.miralio.shopify.utils.TinyDB
import com.shopify.buy3.Storefront

/** Login result: the token is stored and the profile loaded, or the shop's error is shown. */
class LoginCallback(private val context: FragmentActivity, private val activity: LoginActivity) : MasterMutationApiInterface {
    private val dialog = MethodMaster.showLoading(context)

    override fun onSuccess(response: Storefront.Mutation, message: String) {
        val payload = response.customerAccessTokenCreate
        val token = payload.customerAccessToken?.accessToken ?: return onFail(payload.customerUserErrors[0].message)
        TinyDB(context).putString("token", token)
        activity.callProfileApi(dialog)
    }

    override fun onFail(t: String) = context.runOnUiThread {
        dialog.dismiss()
        MethodMaster.showAlert(context, context.getString(R.string.login), t, false, ErrorDialogListener())
    }
}

/** OK of the "login successfully" alert: closes the loading dialog and the login screen. */
class LoginSuccessListener(private val dialog: Dialog, private val activity: LoginActivity) : MethodMaster.Companion.ListenerAlertDialog {
    override fun onClick() {
        dialog.dismiss()
        activity.finish()
    }
}
