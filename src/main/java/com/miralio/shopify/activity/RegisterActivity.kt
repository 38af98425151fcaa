/*
 * Validates an email and password and asks the shop to create a customer through MasterApi. The
 * outcome is shown in an alert whose OK closes the screen only when the account was created. The
 * anonymous listener owns the loading dialog: it appears when callRegisterApi builds the listener
 * and is dismissed in showResult on either outcome.
 */
package com.miralio.shopify.activity

import android.os.Bundle
import com.miralio.shopify.R
import com.miralio.shopify.databinding.ActivityRegisterBinding
import com.miralio.shopify.server.MasterApi
import com.miralio.shopify.server.MasterMutationApiInterface
import com.miralio.shopify.utils.MethodMaster
import com.miralio.shopify.utils.Query
import com.miralio.shopify.utils.isValidEmail
import com.shopify.buy3.Storefront

/** Create-account screen: login's checks, then the shop creates the customer. */
class RegisterActivity : BaseActivity() {

    private var binding: ActivityRegisterBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRegisterBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        binding!!.register.setOnClickListener {
            val email = binding!!.email
            val password = binding!!.password
            // The when stops at the first failing check, so each tap marks at most one field. A
            // blank email is reported before its format, and the password is checked only once the
            // email passes. The email is trimmed before sending, while the password is sent
            // exactly as typed.
            when {
                email.text.isNullOrBlank() -> email.error = resources.getString(R.string.please_enter_email_Address)
                !isValidEmail(email.text) -> email.error = resources.getString(R.string.please_enter_proper_email_address)
                password.text.isNullOrBlank() -> password.error = resources.getString(R.string.please_enter_password)
                else -> callRegisterApi(email.text.toString().trim(), password.text.toString())
            }
        }
        binding!!.backImage.setOnClickListener {
            onBackPressed()
        }
    }

    private fun callRegisterApi(email: String, password: String) {
        MasterApi(Query.registerQuery(email, password), object : MasterMutationApiInterface {
            private val dialog = MethodMaster.showLoading(this@RegisterActivity)

            override fun onSuccess(response: Storefront.Mutation, message: String) {
                // A customer user error takes precedence. Its message, for example "Email has
                // already been taken" on a second registration, is shown with created false. With
                // no error, the success text is shown with created true.
                val error = response.customerCreate.customerUserErrors.firstOrNull()?.message
                showResult(error ?: resources.getString(R.string.register_successfully), error == null)
            }

            override fun onFail(t: String) = showResult(t, false)

            // Both callbacks end here, so each outcome removes the spinner and shows an alert, on
            // the UI thread because both touch views.
            private fun showResult(text: String, created: Boolean) = runOnUiThread {
                dialog.dismiss()
                MethodMaster.showAlert(this@RegisterActivity, resources.getString(R.string.register), text, false,
                    object : MethodMaster.Companion.ListenerAlertDialog {
                        override fun onClick() {
                            // Only a created account closes the screen. After an error the form
                            // stays filled for another try.
                            if (created) finish()
                        }
                    })
            }
        })
    }
}
