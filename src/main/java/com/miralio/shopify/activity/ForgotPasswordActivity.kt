/*
 * Lets a user request a password reset for an email address. onCreate inflates the view binding,
 * stores the activity as context and opens a TinyDB store, then initData shows the saved shop logo
 * and wires the reset and back buttons. A valid email becomes a reset query, which goes to
 * MasterApi together with a ResetPasswordCallback that holds this activity.
 */
package com.miralio.shopify.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.miralio.shopify.R
import com.miralio.shopify.databinding.ActivityForgotPasswordBinding
import com.miralio.shopify.server.MasterApi
import com.miralio.shopify.utils.MethodMaster
import com.miralio.shopify.utils.Query
import com.miralio.shopify.utils.TinyDB
import com.miralio.shopify.utils.isValidEmail

class ForgotPasswordActivity : BaseActivity() {

    private var binding: ActivityForgotPasswordBinding? = null
    private var context: FragmentActivity? = null
    private var tinyDB: TinyDB? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityForgotPasswordBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        context = this
        tinyDB = TinyDB(context!!)
        initData()
    }

    private fun initData() {
        // binding and context are both set in onCreate before initData runs, so this guard only
        // stops work if they are missing.
        if (binding == null || context == null) {
            return
        }
        runOnUiThread {
            // Only a null result hides the logo view; any stored string, empty or not, is passed
            // on to MethodMaster.setThisGlideImageNoCache.
            val logo = tinyDB?.getString("logo")
            if (logo != null) {
                MethodMaster.setThisGlideImageNoCache(context!!, logo, binding?.shopLogo!!)
            } else {
                binding?.shopLogo!!.visibility = View.GONE
            }
        }
        binding!!.resetPassword.setOnClickListener {
            // Checks stop at the first failure and set an error on the email field: blank text
            // first, then a format check on the untrimmed text; only input that passes both is
            // trimmed and sent.
            if (binding!!.email.text == null || binding!!.email.text.isNullOrBlank()) {
                binding!!.email.error = resources.getString(R.string.please_enter_email_Address)
            } else if (!isValidEmail(binding!!.email.text)) {
                binding!!.email.error = resources.getString(R.string.please_enter_proper_email_address)
            } else {
                callResetPasswordApi(binding!!.email.text.toString().trim())
            }
        }
        binding!!.backImage.setOnClickListener {
            onBackPressed()
        }
    }

    private fun callResetPasswordApi(email: String) {
        val mutationQuery = Query.resetPasswordQuery(email)
        if (context != null) {
            // The callback gets this activity as well as the context, so result handling can reach
            // its public methods such as showErrorDialog.
            MasterApi(mutationQuery, ResetPasswordCallback(context!!, this@ForgotPasswordActivity))
        }
    }

    /**
     * Public, unlike the other methods; does nothing if context is null, otherwise shows the
     * message through MethodMaster.showAlert with an ErrorDialogListener.
     */
    fun showErrorDialog(title: String, message: String) {
        if (context != null) {
            MethodMaster.showAlert(context!!, title, message, false, ErrorDialogListener())
        }
    }
}
