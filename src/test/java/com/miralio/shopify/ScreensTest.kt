/*
 * Drives the screens under Robolectric against the in-process Shop that GraphClient runs requests
 * on, so a test can add customers to that same Shop and inspect its carts afterwards. Helpers
 * start an activity through its lifecycle, fill EditTexts, click a view and idle the main looper,
 * so runOnUiThread work and alerts settle before the assertions read errors, the latest alert or
 * the next started intent. TinyDB is opened on the same application, so a test can seed "token"
 * and "email" as if a login had happened.
 */
package com.miralio.shopify

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.webkit.WebView
import android.widget.*
import com.miralio.shopify.R.id.*
import com.miralio.shopify.activity.*
import com.miralio.shopify.model.ProductDetailModel
import com.miralio.shopify.server.PredefinedUrl
import com.miralio.shopify.utils.TinyDB
import com.shopify.buy3.Shop
import com.shopify.buy3.Storefront.CustomerCreateInput
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    val app = RuntimeEnvironment.getApplication()
    // Shop.of returns one instance per domain, the same one MasterApi's client reaches, so
    // customers created here are visible to the screens.
    val shop = Shop.of(PredefinedUrl.SHOP_DOMAIN)
    val tinyDB = TinyDB(app)

    // setup() runs create, start and resume, so click listeners are attached before any tap.
    fun <T : Activity> start(type: Class<T>, intent: Intent? = null) = Robolectric.buildActivity(type, intent).setup().get()

    // Pops the next intent the activity started, or gives null when there is none. Each call
    // consumes one intent.
    fun next(from: Activity) = shadowOf(from).nextStartedActivity

    fun <V : View> Activity.view(id: Int): V = findViewById<V>(id)!!

    // Sets the given field texts, clicks, then drains the main looper so posted UI work and alerts
    // exist before the caller checks. Returns the activity for chaining.
    fun Activity.tap(id: Int, vararg texts: Pair<Int, String>) = apply {
        texts.forEach { (field, text) -> view<EditText>(field).setText(text) }
        view<View>(id).performClick()
        shadowOf(getMainLooper()).idle()
    }

    fun Activity.error(id: Int) = view<EditText>(id).error.toString()

    fun alert() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()

    // -1 is DialogInterface.BUTTON_POSITIVE, the OK button that showAlert sets. Idling afterwards
    // lets its listener finish the screen.
    fun ok() = ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick().also { shadowOf(getMainLooper()).idle() }

    @Test
    fun loginChecksFieldsThenStoresTokenAndEmail() {
        // Login needs an existing customer, so one is created directly in the shop first.
        shop.customerCreate(CustomerCreateInput("ann@example.com", "secret"))
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(LoginActivity::class.java.name, launch.component!!.className)
        // With every field empty, only the first check, the email one, may fire.
        val screen = start(LoginActivity::class.java, launch).tap(login)
        assertEquals("Please enter your email address", screen.error(email))
        assertEquals("Please enter a proper email address", screen.tap(login, email to "ann@").error(email))
        assertEquals("Please enter your password", screen.tap(login, email to "ann@example.com").error(password))
        // A wrong password must show the shop's user error and store no token.
        screen.tap(login, password to "wrong")
        assertEquals("Unidentified customer", alert())
        assertNull(tinyDB.getString("token"))
        // The right password stores a token, and the profile load saves the email before the
        // success alert appears.
        screen.tap(login, password to "secret")
        assertEquals("ann@example.com", tinyDB.getString("email"))
        assertEquals("Login successfully", alert())
        ok()
        assertTrue(screen.isFinishing)
        // Each link only has to start some activity; the target screen is not checked here.
        for (link in listOf(createAccount, forgotPassword, contactUs)) assertNotNull(next(screen.tap(link)).component)
        // The intent started by the privacy link is fed to WebViewActivity, which must load the
        // configured policy URL.
        val privacy = start(WebViewActivity::class.java, next(screen.tap(privacyPolicy)))
        assertEquals(PredefinedUrl.PRIVACY_POLICY, shadowOf(privacy.view<WebView>(webView)).lastLoadedUrl)
    }

    @Test
    fun registerCreatesACustomerOnce() {
        // A new email registers and OK closes the screen. The second tap, with the fields still
        // filled, hits the shop's duplicate check.
        val screen = start(RegisterActivity::class.java).tap(register, email to "bob@example.com", password to "pw")
        assertEquals("Your account has been created", alert())
        ok()
        assertTrue(screen.isFinishing)
        screen.tap(register)
        assertEquals("Email has already been taken", alert())
    }

    @Test
    fun forgotPasswordMailsKnownCustomersOnly() {
        // Only an email the shop knows gets the sent alert; an unknown one gets the shop's error.
        shop.customerCreate(CustomerCreateInput("cy@example.com", "pw"))
        val screen = start(ForgotPasswordActivity::class.java)
        assertEquals("Please enter your email address", screen.tap(resetPassword).error(email))
        assertEquals("Please enter a proper email address", screen.tap(resetPassword, email to "cy").error(email))
        screen.tap(resetPassword, email to "cy@example.com")
        assertEquals("An email to reset your password has been sent", alert())
        screen.tap(resetPassword, email to "nobody@example.com")
        assertEquals("Could not find customer", alert())
    }

    @Test
    fun contactUsOpensEachValueAndShowsALogoOnlyWhenStored() {
        val screen = start(ContactUsActivity::class.java)
        // With no "logo" stored the logo view is hidden. After one is stored, a freshly started
        // screen shows it.
        assertEquals(View.GONE, screen.view<View>(shopLogo).visibility)
        assertEquals("tel:" + PredefinedUrl.PHONE_NUMBER, next(screen.tap(contactNumberLayout)).dataString)
        assertEquals("mailto:" + PredefinedUrl.EMAIL, next(screen.tap(emailLayout)).dataString)
        // Only the ending of the address intent's data is checked, whatever comes before it.
        assertTrue(next(screen.tap(addressLayout)).dataString!!.endsWith(PredefinedUrl.ADDRESS))
        assertEquals(PredefinedUrl.COMPANY_NAME, screen.view<TextView>(companyName).text)
        tinyDB.putString("logo", "https://shop.example.com/logo.png")
        assertEquals(View.VISIBLE, start(ContactUsActivity::class.java).view<View>(shopLogo).visibility)
    }

    // Shared flow for both checkout tests. Without a token, adding an address leads to login and
    // paying warns. After a token and email are seeded, the address form is filled, its result is
    // returned, and continue to payment is tapped.
    fun checkout(vararg lines: ProductDetailModel): Activity {
        // "itemCount" travels as a string and is shown as "(3 items)", separately from the lines'
        // quantities.
        val intent = Intent().putExtra("model", arrayListOf(*lines)).putExtra("itemCount", "3")
        val screen = start(CheckoutActivity::class.java, intent)
        assertEquals("(3 items)", screen.view<TextView>(subTotalCount).text)
        assertEquals(LoginActivity::class.java.name, next(screen.tap(addAddress)).component!!.className)
        screen.tap(continueToPayment)
        assertEquals("Please select a shipping address", alert())
        tinyDB.putString("token", "t")
        tinyDB.putString("email", "dee@example.com")
        val form = start(AddressActivity::class.java, next(screen.tap(addAddress)))
        form.tap(save, firstName to "Dee", address1 to "2 Main St", city to "Town")
        // The form's result intent is delivered by hand with -1, which is RESULT_OK, because
        // Robolectric does not pass results between the two activities on its own.
        shadowOf(screen).receiveResult(Intent(screen, AddressActivity::class.java), -1, shadowOf(form).resultIntent)
        // Blank form fields became null, so mergeAddress joins only the street and the city.
        assertEquals("2 Main St, Town", screen.view<TextView>(address).text)
        return screen.tap(continueToPayment)
    }

    @Test
    fun checkoutPaysACartOfTheLinesThenCloses() {
        val screen = checkout(ProductDetailModel("v1", "2"), ProductDetailModel("v2", "1"))
        // The newest cart in the shop is the one this checkout created.
        val cart = shop.carts.last()
        // The string quantities "2" and "1" must arrive as the ints 2 and 1, in line order.
        assertEquals(listOf(2, 1), cart.input.lines.map { it.quantity })
        assertEquals("dee@example.com", cart.input.buyerIdentity.email)
        val shipTo = cart.input.buyerIdentity.deliveryAddressPreferences.value[0].deliveryAddress
        // An unfilled company stays null rather than an empty string.
        assertEquals(listOf("Dee", null), listOf(shipTo.firstName, shipTo.company))
        val page = next(screen)
        val web = start(WebViewActivity::class.java, page).view<WebView>(webView)
        assertEquals(cart.checkoutUrl, shadowOf(web).lastLoadedUrl)
        // The WebViewClient is called by hand with a thank-you URL. The code the web screen set is
        // then handed back, and the checkout screen must close.
        web.webViewClient.onPageStarted(web, cart.checkoutUrl + "/thank_you", null)
        shadowOf(screen).receiveResult(page, shadowOf(web.context as Activity).resultCode, null)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun checkoutLogsACartErrorAndStays() {
        // A quantity of 0 makes the shop return a cart error, so no page is started and the error
        // is logged instead.
        assertNull(next(checkout(ProductDetailModel("v1", "0"))))
        assertEquals("Checkout Fail==>The quantity must be at least 1", ShadowLog.getLogsForTag("MethodMaster").last().msg)
    }
}
