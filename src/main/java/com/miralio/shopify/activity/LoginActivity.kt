/*
 * Handles sign-in. onCreate inflates the binding, keeps the activity as context and opens TinyDB.
 * initData then shows the saved logo, notes an existing token, and wires the login button plus the
 * links to registration, password reset, contact and the privacy policy page. A login that passes
 * validation becomes a query sent through MasterApi with a LoginCallback holding this activity.
 * The public callProfileApi(dialog) fetches the profile through the shared utility and reports the
 * outcome in an alert; the given dialog is either handed to LoginSuccessListener or dismissed.
 */
package com.miralio.shopify.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.miralio.shopify.R
import com.miralio.shopify.databinding.ActivityLoginBinding
import com.miralio.shopify.server.MasterApi
import com.miralio.shopify.utils.MethodMaster
import com.miralio.shopify.utils.ProfileInterface
import com.miralio.shopify.utils.Query
import com.miralio.shopify.utils.TinyDB
import com.miralio.shopify.utils.callProfileApi
import com.miralio.shopify.utils.isValidEmail

class LoginActivity : BaseActivity() {


    private var binding: ActivityLoginBinding? = null


    /**
     * Set to this activity in onCreate; it is kept nullable and checked before each use that could
     * run later.
     */
    private var context: FragmentActivity? = null

    var tinyDB: TinyDB? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        context = this
        tinyDB = TinyDB(context!!)
        initData()
    }


    private fun initData() {
        if (binding == null || context == null) {
            return
        }
        runOnUiThread {
            val logo = tinyDB?.getString("logo")
            if (logo != null) {
                MethodMaster.setThisGlideImageNoCache(context!!, logo, binding?.shopLogo!!)
            } else {
                binding?.shopLogo!!.visibility = View.GONE
            }
        }

        // A saved non-empty token only triggers a toast; the screen stays open and the user can
        // still log in again.
        var token = tinyDB?.getString("token")
        if (token != null && token.isNotEmpty()) {
            Toast.makeText(context, "Your are already login", Toast.LENGTH_SHORT).show()
        }

        // Checks stop at the first failure: blank email, then email format, then blank password,
        // and each failure sets an error on its own field.
        binding!!.login.setOnClickListener {
            if (binding!!.email.text == null || binding!!.email.text.isNullOrBlank()) {
                binding!!.email.error = resources.getString(R.string.please_enter_email_Address)
            } else if (!isValidEmail(binding!!.email.text)) {
                binding!!.email.error = resources.getString(R.string.please_enter_proper_email_address)
            } else if (binding!!.password.text == null || binding!!.password.text.isNullOrBlank()) {
                binding!!.password.error = resources.getString(R.string.please_enter_password)
            } else {
                // Only the email is trimmed; the password is sent as typed.
                callLoginApi(binding!!.email.text.toString().trim(), binding!!.password.text.toString())
            }
        }

        binding!!.createAccount.setOnClickListener {
            startActivity(Intent(context, RegisterActivity::class.java))
        }

        binding!!.forgotPassword.setOnClickListener {
            startActivity(Intent(context, ForgotPasswordActivity::class.java))
        }

        binding!!.contactUs.setOnClickListener {
            startActivity(Intent(context, ContactUsActivity::class.java))
        }

        binding!!.privacyPolicy.setOnClickListener {
            startActivity(Intent(context, WebViewActivity::class.java).putExtra("isFrom", "privacyPolicy"))
        }

        binding!!.close.setOnClickListener {
            onBackPressed()
        }
    }

    private fun callLoginApi(email: String, password: String) {
        val mutationQuery = Query.loginQuery(email, password)
        if (context != null) {
            // LoginCallback is given this activity as well as the context, so it can call public
            // members such as callProfileApi.
            MasterApi(mutationQuery, LoginCallback(context!!, this@LoginActivity))
        }
    }

    fun callProfileApi(dialog: Dialog) {
        // Returns before any request is made if the view binding or context is missing.
        if (binding == null || context == null) {
            return
        }
        // With two arguments this call resolves to the imported top-level callProfileApi and not
        // to this one-argument member, so it does not recurse.
        callProfileApi(this, object : ProfileInterface {
            override fun onSuccess() {
                // Both outcomes go through runOnUiThread, so the alerts are shown on the main
                // thread whichever thread delivers the result.
                runOnUiThread {
                    // On success the dialog stays open and is handed to LoginSuccessListener
                    // together with this activity.
                    MethodMaster.showAlert(
                        context!!,
                        resources.getString(R.string.login),
                        resources.getString(R.string.login_successfully),
                        false,
                        LoginSuccessListener(dialog, this@LoginActivity)
                    )
                }
            }

            override fun onFail(t: String) {
                runOnUiThread {
                    // On failure the dialog is dismissed before the error alert appears, so the
                    // two never show at the same time.
                    dialog.dismiss()
                    MethodMaster.showAlert(context!!, resources.getString(R.string.login), t, false, ErrorDialogListener())
                }
            }
        })
    }

    /**
     * Passing 0, 0 to overridePendingTransition turns off the exit animation; the close button
     * also uses this path.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(0, 0)
    }
}
