/*
 * A Room database set up by hand. The open delegate creates and drops tables straight from the
 * TABLES map, and the invalidation tracker and clearAllTables take their names from the same keys,
 * so a table added to TABLES reaches all four. The schema reports version 1, any existing schema
 * passes validation, and opening a connection starts invalidation tracking. create builds the
 * file-backed instance that the app component provides.
 */
package io.github.peldeto.futon.core.db

import android.content.Context
import androidx.room.InvalidationTracker
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import io.github.peldeto.futon.stats.data.StatsDao_Impl

/** The app's database; its tables are created from [TABLES] (no Room processor runs here). */
class MangaDatabase : RoomDatabase() {

	/**
	 * Version 1 with identity hash "futon-1"; the third argument is the legacy hash.
	 */
	override fun createOpenDelegate() = object : RoomOpenDelegate(1, "futon-1", "") {
		override fun onCreate(connection: SQLiteConnection) = Unit
		override fun onPreMigrate(connection: SQLiteConnection) = Unit
		override fun onValidateSchema(connection: SQLiteConnection) = ValidationResult(true, null)
		override fun onPostMigrate(connection: SQLiteConnection) = Unit
		override fun onOpen(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)
		// Tables are created in the listed order, since mapOf keeps insertion order. IF NOT EXISTS
		// leaves an existing table unchanged, columns included.
		override fun createAllTables(connection: SQLiteConnection) =
			TABLES.forEach { (name, columns) -> connection.execSQL("CREATE TABLE IF NOT EXISTS $name ($columns)") }
		override fun dropAllTables(connection: SQLiteConnection) =
			TABLES.keys.forEach { connection.execSQL("DROP TABLE IF EXISTS $it") }
	}

	/**
	 * Built on first access and reused after.
	 */
	val statsDao by lazy { StatsDao_Impl(this) }

	override fun createInvalidationTracker() = InvalidationTracker(this, *TABLES.keys.toTypedArray())

	/**
	 * false tells Room the schema has no foreign keys; TABLES declares none.
	 */
	override fun clearAllTables() = performClear(false, *TABLES.keys.toTypedArray())

	companion object {

		val TABLES = mapOf(
			"manga" to "manga_id INTEGER PRIMARY KEY, title TEXT, url TEXT, public_url TEXT, rating REAL, content_rating TEXT, cover_url TEXT, large_cover_url TEXT, state TEXT, author TEXT, description TEXT, source TEXT",
			"tags" to "tag_id INTEGER PRIMARY KEY, title TEXT, `key` TEXT, source TEXT",
			"manga_tags" to "manga_id INTEGER, tag_id INTEGER, PRIMARY KEY(manga_id, tag_id)",
			"history" to "manga_id INTEGER PRIMARY KEY, created_at INTEGER, updated_at INTEGER, chapter_id INTEGER, page INTEGER, scroll INTEGER, percent REAL, deleted_at INTEGER DEFAULT 0",
			"favourites" to "manga_id INTEGER, category_id INTEGER, created_at INTEGER, PRIMARY KEY(manga_id, category_id)",
			"favourite_categories" to "category_id INTEGER PRIMARY KEY, title TEXT, show_in_lib INTEGER DEFAULT 1",
			"stats" to "manga_id INTEGER, started_at INTEGER, duration INTEGER, pages INTEGER, PRIMARY KEY(manga_id, started_at)",
		)

		/** The database file of the app, as the component provides it. */
		@JvmStatic
		fun create(context: Context) = Room.databaseBuilder(context, "futon.db") { MangaDatabase() }.build()
	}
}
