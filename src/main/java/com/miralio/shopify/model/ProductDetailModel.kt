/*
 * Carries a variant id and a quantity, both as strings, between screens as a Parcelable.
 * writeToParcel and createFromParcel must keep the same order, id first and quantity second.
 */
package com.miralio.shopify.model

import android.os.Parcel
import android.os.Parcelable

/** A cart line for checkout. */
class ProductDetailModel(val variantId: String?, val quantity: String?) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(variantId)
        dest.writeString(quantity)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ProductDetailModel> {
        override fun createFromParcel(parcel: Parcel) = ProductDetailModel(parcel.readString(), parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<ProductDetailModel>(size)
    }
}
