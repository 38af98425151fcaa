/*
 * Shows the order summary for a cart passed in through intent extras, makes the user pick a
 * shipping address, then creates a Storefront cart and opens its checkout page in a web view.
 * initMetaData fills products, itemCount and totalPrice, and initData then shows them and wires
 * the buttons, so that order must hold. addressModel is shared state: it is set only when the
 * address screen returns, and it gates the payment button. Continuing to payment builds a
 * CartInput in setCheckOutData, and callCheckoutApi sends it through MasterApi. A successful
 * checkout result then closes this screen.
 */
package com.miralio.shopify.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.miralio.shopify.R
import com.miralio.shopify.databinding.ActivityCheckoutBinding
import com.miralio.shopify.model.ProductDetailModel
import com.miralio.shopify.server.MasterApi
import com.miralio.shopify.server.MasterMutationApiInterface
import com.miralio.shopify.utils.MethodMaster
import com.miralio.shopify.utils.Query
import com.miralio.shopify.utils.TinyDB
import com.miralio.shopify.utils.mergeAddress
import com.shopify.buy3.Storefront
import com.shopify.buy3.Storefront.CartBuyerIdentityInput
import com.shopify.buy3.Storefront.CartInput
import com.shopify.buy3.Storefront.CartLineInput
import com.shopify.buy3.Storefront.CartUserError
import com.shopify.buy3.Storefront.CountryCode
import com.shopify.buy3.Storefront.DeliveryAddressInput
import com.shopify.buy3.Storefront.MailingAddress
import com.shopify.buy3.Storefront.MailingAddressInput
import com.shopify.graphql.support.ID
import com.shopify.graphql.support.Input
import java.util.Locale

class CheckoutActivity : BaseActivity() {
    /**
     * Parcelable list read from the "model" extra; each item with a non-null quantity becomes one
     * cart line.
     */
    private var products: ArrayList<ProductDetailModel>? = null
    private var itemCount: String? = null
    private var totalPrice: String? = null
    private var binding: ActivityCheckoutBinding? = null
    private var context: FragmentActivity? = null
    private var tinyDB: TinyDB? = null
    private var addressModel: MailingAddress? = null
    /**
     * Lets onActivityResult tell an address-picker result from the checkout web view result, which
     * uses CHECKOUT_REQUEST_CODE.
     */
    private var ADD_ADDRESS_REQUEST_CODE = 90

    var CHECKOUT_REQUEST_CODE = 91

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCheckoutBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        context = this
        tinyDB = TinyDB(this)
        // Must run before initData, which reads itemCount and totalPrice only once; values set
        // later would not be shown.
        initMetaData()
        initData()
    }

    private fun initData() {
        binding?.let { binding ->
            context?.let { context ->
                itemCount?.let { binding.subTotalCount.text = "($it ${resources.getString(R.string.items)})" }
                totalPrice?.let {
                    binding.subTotal.text = it
                    binding.total.text = it
                }
                binding.addAddress.setOnClickListener {
                    // A non-empty "token" in TinyDB counts as logged in; otherwise the login
                    // screen opens and no address result comes back.
                    if (tinyDB?.getString("token")?.isNotEmpty() == true) {
                        startActivityForResult(
                            Intent(context, AddressActivity::class.java),
                            ADD_ADDRESS_REQUEST_CODE
                        )
                    } else {
                        startActivity(Intent(context, LoginActivity::class.java))
                    }
                }
                binding.continueToPayment.setOnClickListener {
                    // addressModel is only set by onActivityResult, so payment stays blocked until
                    // an address has been chosen.
                    if (addressModel != null) {
                        setCheckOutData()
                    } else {
                        runOnUiThread {
                            MethodMaster.showAlert(
                                context,
                                resources.getString(R.string.address),
                                resources.getString(R.string.please_select_shipping_address),
                                listener = object : MethodMaster.Companion.ListenerAlertDialog {
                                    // Nothing to do here: the alert only informs the user.
                                    override fun onClick() {
                                    }
                                }
                            )
                        }
                    }
                }
                binding.backImage.setOnClickListener {
                    onBackPressed()
                }
            }
        }
    }

    private fun setCheckOutData() {
        // Copies each field of the chosen address; a null field is passed to its setter as null.
        val mailingAddressInput: MailingAddressInput = MailingAddressInput()
            .setAddress1(addressModel?.address1)
            .setAddress2(addressModel?.address2)
            .setCity(addressModel?.city)
            .setCompany(addressModel?.company)
            .setCountry(addressModel?.country)
            .setFirstName(addressModel?.firstName)
            .setLastName(addressModel?.lastName)
            .setPhone(addressModel?.phone)
            .setZip(addressModel?.zip)
            .setProvince(addressModel?.province)

        val lineItemInputs: MutableList<CartLineInput> = ArrayList()
        products?.let {
            for (item in it) {
                // Items with a null quantity are skipped, and the rest are converted with toInt.
                item.quantity?.let { quantity ->
                    quantity.toInt().let {
                        // For example, two products with quantities 2 and 1 give two lines, each
                        // keyed by its variant ID.
                        lineItemInputs.add(
                            CartLineInput(ID(item.variantId)).setQuantity(it)
                        )
                    }
                }
            }
        }
        val deliveryAddressInput: DeliveryAddressInput = DeliveryAddressInput()
        deliveryAddressInput.setDeliveryAddress(mailingAddressInput)
        // The one chosen address is sent as the only delivery address preference.
        val addresses: Input<List<DeliveryAddressInput>> = Input.value(listOf(deliveryAddressInput))
        // The country code is the enum name from the address's countryCodeV2, falling back to the
        // device locale's country; a locale with no country sends none.
        val cartInput: CartInput = CartInput()
            .setLines(lineItemInputs)
            .setBuyerIdentity(
                CartBuyerIdentityInput()
                    .setEmail(tinyDB?.getString("email"))
                    .setDeliveryAddressPreferencesInput(addresses)
                    .setCountryCode(
                        runCatching { CountryCode.valueOf(
                            addressModel?.countryCodeV2?.name ?: Locale.getDefault().country
                        ) }.getOrNull()
                    )
            )
        callCheckoutApi(cartInput)
    }

    private fun callCheckoutApi(cartInput: CartInput) {
        context?.let { context ->
            val query: Storefront.MutationQuery = Query.createCartQuery(cartInput)
            MasterApi(query, object : MasterMutationApiInterface {
                // The loader is shown as soon as the callback object is built, before the request
                // runs, and every callback path dismisses it.
                private val dialog = MethodMaster.showLoading(context)

                override fun onFail(t: String) {
                    runOnUiThread {
                        dialog.dismiss()
                        // The failure text from MasterApi is shown in an alert titled with the
                        // shipping string.
                        MethodMaster.showAlert(context, getString(R.string.shipping), t, false, ErrorDialogListener())
                    }
                }

                override fun onSuccess(response: Storefront.Mutation, message: String) {
                    this@CheckoutActivity.runOnUiThread {
                        dialog.dismiss()
                        // checkoutUrl is null when the cart was not created; then the userErrors
                        // are only written out through MethodMaster.print.
                        val webUrl = response.cartCreate.cart?.checkoutUrl
                        if (webUrl != null) {
                            // The result comes back to onActivityResult under
                            // CHECKOUT_REQUEST_CODE.
                            startActivityForResult(
                                Intent(
                                    context,
                                    WebViewActivity::class.java
                                )
                                    .putExtra("isFrom", "checkout")
                                    .putExtra(
                                        "url",
                                        webUrl
                                    ),
                                CHECKOUT_REQUEST_CODE
                            )
                        } else {
                            dialog.dismiss()
                            val userErrors: List<CartUserError>? = response.cartCreate.userErrors
                            if (userErrors != null) {
                                for (error in userErrors) {
                                    error.message?.let { MethodMaster.print("Checkout Fail==>$it") }
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ADD_ADDRESS_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The address screen returns the chosen MailingAddress as a serializable "model"
            // extra.
            addressModel = data?.getSerializableExtra("model") as MailingAddress
            binding?.let { binding ->
                context?.let { context ->
                    binding.shippingTitle.text = resources.getText(R.string.shipping)
                    // The title text and colour change to show that an address is now set.
                    binding.shippingTitle.setTextColor(ContextCompat.getColor(context, R.color.orange))
                    // Each summary view is made visible only when its source field is non-null;
                    // the name line depends on firstName alone.
                    addressModel?.firstName?.let {
                        binding.nameAddress.text =
                            String.format("%s %s", addressModel?.firstName, addressModel?.lastName)
                        binding.nameAddress.visibility = View.VISIBLE
                    }
                    addressModel?.company?.let {
                        binding.companyName.text = addressModel?.company
                        binding.companyName.visibility = View.VISIBLE
                    }
                    addressModel?.address1?.let {
                        // mergeAddress builds the address text, which is shown only when address1
                        // is present.
                        binding.address.text = addressModel?.mergeAddress()
                        binding.address.visibility = View.VISIBLE
                    }
                }
            }
        } else if (requestCode == CHECKOUT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // RESULT_OK from the checkout web view closes this screen as well.
            onBackPressed()
        }
    }

    private fun initMetaData() {
        // Defaults to an empty list, which is replaced only when a "model" extra exists.
        products = ArrayList()
        if (intent?.extras?.containsKey("model") == true) {
            products = intent.extras?.getParcelableArrayList("model")
        }
        if (intent?.extras?.containsKey("itemCount") == true) {
            itemCount = intent.extras?.getString("itemCount")
        }
        if (intent?.extras?.containsKey("totalPrice") == true) {
            totalPrice = intent.extras?.getString("totalPrice")
        }
    }
}
