package io.github.peldeto.futon.reader.ui

import android.os.Parcel
import android.os.Parcelable

/** Where a reader starts: the chapter, the page in it and the scroll offset. */
data class ReaderState(val chapterId: Long, val page: Int, val scroll: Int) : Parcelable {

	override fun describeContents() = 0

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeLong(chapterId)
		out.writeInt(page)
		out.writeInt(scroll)
	}

	companion object CREATOR : Parcelable.Creator<ReaderState> {
		override fun createFromParcel(p: Parcel) = ReaderState(p.readLong(), p.readInt(), p.readInt())
		override fun newArray(size: Int) = arrayOfNulls<ReaderState>(size)
	}
}
