/*
 * Builds a MailingAddress from ten form fields when save is tapped, returns it to the caller with
 * RESULT_OK and finishes, so the address arrives in the caller's activity result. The back image
 * leaves without a result. The binding is inflated in onCreate before any listener is attached.
 */
package com.miralio.shopify.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import com.miralio.shopify.databinding.ActivityAddressBinding
import com.shopify.buy3.Storefront.MailingAddress

/** Address form: save returns a MailingAddress as extra "model" (empty fields null). */
class AddressActivity : BaseActivity() {
    private var binding: ActivityAddressBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddressBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        binding?.let { binding ->
            binding.save.setOnClickListener {
                val model = MailingAddress()
                    .setFirstName(valueOf(binding.firstName))
                    .setLastName(valueOf(binding.lastName))
                    .setCompany(valueOf(binding.company))
                    .setAddress1(valueOf(binding.address1))
                    .setAddress2(valueOf(binding.address2))
                    .setCity(valueOf(binding.city))
                    .setProvince(valueOf(binding.province))
                    .setZip(valueOf(binding.zip))
                    .setCountry(valueOf(binding.country))
                    .setPhone(valueOf(binding.phone))
                setResult(Activity.RESULT_OK, Intent().putExtra("model", model))
                finish()
            }
            binding.backImage.setOnClickListener {
                // This path never calls setResult, so the caller gets RESULT_CANCELED and no
                // address.
                onBackPressed()
            }
        }
    }

    /**
     * Trims the text and turns an empty result into null. For example, "  " gives null and " Town
     * " gives "Town", so unfilled fields reach mergeAddress as nulls, which it skips.
     */
    private fun valueOf(editText: EditText) = editText.text.toString().trim().ifEmpty { null }
}
