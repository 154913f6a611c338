/*
 * Carries checkout's starting input across a Parcel. Payload writes the catalog item's JSON and
 * then its CheckoutValues inline, and reads them back in the same order.
 */
package com.weldaza.fma.views.viewmodels

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal

/**
 * Payload is the only subclass, and CheckoutViewModel.initialize casts to it.
 */
sealed class CheckoutInitializer : Parcelable {
    class Payload(val catalogItemJson: String, val values: CheckoutValues) : CheckoutInitializer() {
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(catalogItemJson)
            values.writeToParcel(dest, flags)
        }

        companion object CREATOR : Parcelable.Creator<Payload> {
            /**
             * A null JSON string fails here with a NullPointerException.
             */
            override fun createFromParcel(source: Parcel) =
                Payload(source.readString()!!, CheckoutValues.createFromParcel(source))

            override fun newArray(size: Int) = arrayOfNulls<Payload>(size)
        }
    }
}

/** How many, the promo code's percent off and the gift card balance to apply. */
class CheckoutValues(
    val quantity: Int = 1,
    val promoPercent: Int = 0,
    val giftCard: BigDecimal = BigDecimal.ZERO,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(quantity)
        dest.writeInt(promoPercent)
        // Written as plain text so BigDecimal reads back the same value and scale; 12.50 travels
        // as "12.50".
        dest.writeString(giftCard.toPlainString())
    }

    companion object CREATOR : Parcelable.Creator<CheckoutValues> {
        override fun createFromParcel(source: Parcel) =
            CheckoutValues(source.readInt(), source.readInt(), BigDecimal(source.readString()))

        override fun newArray(size: Int) = arrayOfNulls<CheckoutValues>(size)
    }
}
