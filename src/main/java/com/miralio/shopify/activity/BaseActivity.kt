package com.miralio.shopify.activity

import androidx.fragment.app.FragmentActivity

/** Base of every screen. */
open class BaseActivity : FragmentActivity()
