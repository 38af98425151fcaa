/*
 * Shows the shop's contact details, taken from PredefinedUrl constants, and the logo whose URL is
 * stored in TinyDB. Tapping the address, phone or email row opens a map search, the dialer or an
 * email app, and each uses the text the view shows at the moment of the tap.
 */
package com.miralio.shopify.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.miralio.shopify.databinding.ActivityContactUsBinding
import com.miralio.shopify.server.PredefinedUrl
import com.miralio.shopify.utils.MethodMaster
import com.miralio.shopify.utils.TinyDB
import com.miralio.shopify.utils.openEmail
import com.miralio.shopify.utils.phoneCall
import androidx.fragment.app.FragmentActivity

class ContactUsActivity: BaseActivity() {
    private var binding: ActivityContactUsBinding? = null
    private var context: FragmentActivity? = null
    private var tinyDB: TinyDB? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityContactUsBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        context = this
        tinyDB = TinyDB(this)
        initData()
    }

    private fun initData() {
        binding?.let { binding ->
            context?.let { context ->
                runOnUiThread {
                    // A null stored logo URL hides the logo view instead of loading anything.
                    tinyDB?.getString("logo")?.let {
                        MethodMaster.setThisGlideImageNoCache(
                            context,
                            it,
                            binding.shopLogo
                        )
                    } ?: run {
                        binding.shopLogo.visibility = View.GONE
                    }
                }
                binding.backImage.setOnClickListener {
                    onBackPressed()
                }
                binding.addressLayout.setOnClickListener {
                    onMapClick()
                }
                binding.contactNumberLayout.setOnClickListener {
                    // The text is read at click time, so it is the value set further down in
                    // with(binding), even though this listener is registered first.
                    phoneCall(context,binding.contactNumber.text.toString())
                }
                binding.emailLayout.setOnClickListener {
                    openEmail(context, binding.email.text.toString())
                }
                with(binding) {
                    email.text = PredefinedUrl.EMAIL
                    companyName.text = PredefinedUrl.COMPANY_NAME
                    address.text = PredefinedUrl.ADDRESS
                    contactNumber.text = PredefinedUrl.PHONE_NUMBER
                }
            }
        }
    }

    private fun onMapClick() {
        context?.let {
            // ACTION_VIEW with a maps URL lets any app that handles that URL open it; the query is
            // the address text shown on screen.
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.co.in/maps?q=" + binding?.address?.text)
            )
            it.startActivity(intent)
        }
    }
}
