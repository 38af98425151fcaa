/*
 * Holds the shop domain and token that MasterApi connects with, the privacy page that
 * WebViewActivity loads, and the shop's contact details.
 */
package com.miralio.shopify.server

/** Shop settings and contact details (placeholders). */
object PredefinedUrl {
    const val SHOP_DOMAIN = "shop.example.com"
    const val STOREFRONT_ACCESS_TOKEN = "storefront-access-token"
    const val PRIVACY_POLICY = "https://shop.example.com/policies/privacy-policy"

    const val COMPANY_NAME = "Example Shop"
    const val ADDRESS = "1 Example Street, Springfield"
    const val PHONE_NUMBER = "+15550100"
    const val EMAIL = "support@example.com"
}
