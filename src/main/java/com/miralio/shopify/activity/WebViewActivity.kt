/*
 * Shows the web page picked by the "isFrom" extra. "privacyPolicy" loads the fixed policy URL, and
 * "checkout" loads the "url" extra with JavaScript enabled and a client that watches navigation.
 * When a checkout page whose URL contains "thank_you" starts loading, the screen sets RESULT_OK
 * and finishes so the caller sees it in its activity result.
 */
package com.miralio.shopify.activity

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.miralio.shopify.databinding.ActivityWebViewBinding
import com.miralio.shopify.server.PredefinedUrl

/** Privacy policy, or a checkout page that ends with RESULT_OK at the order-status page. */
class WebViewActivity : BaseActivity() {
    private var binding: ActivityWebViewBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebViewBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        binding?.let { binding ->
            binding.backImage.setOnClickListener {
                onBackPressed()
            }
            // Any other value, or no extra at all, loads nothing, and only the back image works.
            when (intent.getStringExtra("isFrom")) {
                "privacyPolicy" -> binding.webView.loadUrl(PredefinedUrl.PRIVACY_POLICY)
                "checkout" -> {
                    binding.webView.settings.javaScriptEnabled = true
                    binding.webView.webViewClient = object : WebViewClient() {
                        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                            // Checked when the page starts loading rather than when it finishes,
                            // so the screen closes as soon as navigation to such a page begins. A
                            // null url never matches.
                            if (url?.contains("thank_you") == true) {
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        }
                    }
                    // The checkout branch requires a "url" extra; without one, !! throws.
                    binding.webView.loadUrl(intent.getStringExtra("url")!!)
                }
            }
        }
    }
}
