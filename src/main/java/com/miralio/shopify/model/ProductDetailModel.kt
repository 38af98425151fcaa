package com.miralio.shopify.model

import android.os.Parcel
import android.os.Parcelable

/** One cart line handed to checkout: the product variant and how many of it. */
class ProductDetailModel(var variantId: String? = null, var quantity: String? = null) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(variantId)
        dest.writeString(quantity)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ProductDetailModel> {
        override fun createFromParcel(parcel: Parcel) = ProductDetailModel(parcel)

        override fun newArray(size: Int) = arrayOfNulls<ProductDetailModel>(size)
    }
}
