/*
 * Pairs an account name with an optional account number and lets the pair travel through Android
 * Parcels. writeToParcel writes both strings, and AccountPairCreator reads them back in that same
 * order.
 */
package com.solberia.fidelityassistant.data.repos.extensions

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class AccountPair(val accountName: String, val accountNumber: String?) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AccountPair> = AccountPairCreator()
    }

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(accountName)
        dest.writeString(accountNumber)
    }

    class AccountPairCreator : Parcelable.Creator<AccountPair> {
        override fun createFromParcel(parcel: Parcel): AccountPair {
            // The name is always written non-null, so !! asserts that; the number may read back as
            // null.
            return AccountPair(parcel.readString()!!, parcel.readString())
        }

        override fun newArray(size: Int): Array<AccountPair?> {
            return arrayOfNulls(size)
        }

    }
}
