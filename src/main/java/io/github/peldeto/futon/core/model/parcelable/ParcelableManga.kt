/*
 * Lets a Manga cross a Parcel. writeToParcel writes its fields one by one and createFromParcel
 * reads them back in exactly that order, so a field added on one side must be added at the same
 * position on the other. Tags and chapters go as a count followed by the fields of each.
 */
package io.github.peldeto.futon.core.model.parcelable

import android.os.Parcel
import android.os.Parcelable
import io.github.peldeto.futon.core.model.mangaSourceOf
import org.koitharu.kotatsu.parsers.model.ContentRating
import org.koitharu.kotatsu.parsers.model.Manga
import org.koitharu.kotatsu.parsers.model.MangaChapter
import org.koitharu.kotatsu.parsers.model.MangaState
import org.koitharu.kotatsu.parsers.model.MangaTag

class ParcelableManga(val manga: Manga) : Parcelable {

	override fun describeContents() = 0

	override fun writeToParcel(out: Parcel, flags: Int): Unit = with(manga) {
		// Written first because createFromParcel resolves it first and gives it to every chapter,
		// which writes no source of its own.
		out.writeString(source.name)
		out.writeLong(id)
		out.writeString(title)
		out.writeStringList(altTitles.toList())
		out.writeString(url)
		out.writeString(publicUrl)
		out.writeFloat(rating)
		out.writeString(contentRating?.name)
		out.writeString(coverUrl)
		out.writeInt(tags.size)
		for (t in tags) {
			out.writeString(t.title)
			out.writeString(t.key)
			out.writeString(t.source.name)
		}
		out.writeString(state?.name)
		out.writeStringList(authors.toList())
		out.writeString(largeCoverUrl)
		out.writeString(description)
		// -1 keeps a null chapter list apart from an empty one: null writes -1 and reads back as
		// null, while an empty list writes 0 and reads back empty.
		out.writeInt(chapters?.size ?: -1)
		chapters?.forEach {
			out.writeLong(it.id)
			out.writeString(it.title)
			out.writeInt(it.number)
			out.writeInt(it.volume)
			out.writeString(it.url)
			out.writeString(it.scanlator)
			out.writeLong(it.uploadDate)
			out.writeString(it.branch)
		}
	}

	companion object CREATOR : Parcelable.Creator<ParcelableManga> {

		override fun createFromParcel(p: Parcel): ParcelableManga {
			val source = mangaSourceOf(p.readString()!!)
			// Named arguments are evaluated in the order written here, not the constructor's
			// order, so this list is the read order.
			return ParcelableManga(
				Manga(
					id = p.readLong(),
					title = p.readString()!!,
					altTitles = p.createStringArrayList()!!.toSet(),
					url = p.readString()!!,
					publicUrl = p.readString()!!,
					rating = p.readFloat(),
					contentRating = p.readString()?.let { ContentRating.valueOf(it) },
					coverUrl = p.readString(),
					tags = List(p.readInt()) { MangaTag(p.readString()!!, p.readString()!!, mangaSourceOf(p.readString()!!)) }.toSet(),
					state = p.readString()?.let { MangaState.valueOf(it) },
					authors = p.createStringArrayList()!!.toSet(),
					largeCoverUrl = p.readString(),
					description = p.readString(),
					chapters = p.readInt().takeIf { it >= 0 }?.let { n ->
						List(n) {
							MangaChapter(p.readLong(), p.readString(), p.readInt(), p.readInt(), p.readString()!!, p.readString(), p.readLong(), p.readString(), source)
						}
					},
					source = source,
				),
			)
		}

		override fun newArray(size: Int) = arrayOfNulls<ParcelableManga>(size)
	}
}
