/*
 * Parcels a CDN domain, an optional default flag and an optional list of QualityBean entries. The
 * writer puts a 0/1 prefix before each nullable non-string value. Creator reads the same sequence
 * and passes each list item to the CREATOR that parcelableCreator finds for QualityBean.
 */
package com.obvenor.drama.model

import com.lib.data.QualityBean
import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class CdnBean(var cdnDomain:String? = "",
                   var isDefault:Int? =0,
                   var videoPathList: List<QualityBean>? = emptyList()):Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(cdnDomain)
        // Null becomes a single 0, while a value of 5 becomes 1 followed by 5, so a real 0 is not
        // confused with null.
        if (isDefault == null)
            writeInt(0)
        else {
            writeInt(1)
            writeInt(isDefault!!)
        }
        val list = videoPathList
        if (list == null)
            writeInt(0)
        else {
            writeInt(1)
            writeInt(list.size)
            for (bean in list) {
                bean.writeToParcel(this, flags)
            }
        }
    }

    class Creator : Parcelable.Creator<CdnBean> {
        override fun createFromParcel(source: Parcel): CdnBean {
            val cdnDomain = source.readString()
            val isDefault = source.readInt().let { if (it==0)null else source.readInt() }
            // Stays null when the presence flag is 0, rather than taking the emptyList default.
            var list: MutableList<QualityBean>? = null
            if (source.readInt() != 0) {
                val size = source.readInt()
                list = ArrayList<QualityBean>(size).apply {
                    repeat(size) { add(parcelableCreator<QualityBean>().createFromParcel(source)) }
                }
            }
            return CdnBean(cdnDomain, isDefault, list)
        }

        override fun newArray(size: Int): Array<CdnBean?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CdnBean> = Creator()
    }
}
