package io.github.peldeto.futon.core.db

import android.content.Context
import androidx.room.InvalidationTracker
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/** The app's database; its tables are created from [TABLES] (no Room processor runs here). */
class MangaDatabase : RoomDatabase() {

	override fun createOpenDelegate() = object : RoomOpenDelegate(1, "futon-1", "") {
		override fun onCreate(connection: SQLiteConnection) = Unit
		override fun onPreMigrate(connection: SQLiteConnection) = Unit
		override fun onValidateSchema(connection: SQLiteConnection) = ValidationResult(true, null)
		override fun onPostMigrate(connection: SQLiteConnection) = Unit
		override fun onOpen(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)
		override fun createAllTables(connection: SQLiteConnection) =
			TABLES.forEach { (name, columns) -> connection.execSQL("CREATE TABLE IF NOT EXISTS $name ($columns)") }
		override fun dropAllTables(connection: SQLiteConnection) =
			TABLES.keys.forEach { connection.execSQL("DROP TABLE IF EXISTS $it") }
	}

	override fun createInvalidationTracker() = InvalidationTracker(this, *TABLES.keys.toTypedArray())

	override fun clearAllTables() = performClear(false, *TABLES.keys.toTypedArray())

	companion object {

		val TABLES = mapOf(
			"manga" to "manga_id INTEGER NOT NULL PRIMARY KEY, title TEXT NOT NULL, url TEXT NOT NULL, public_url TEXT NOT NULL, rating REAL NOT NULL, content_rating TEXT, cover_url TEXT, large_cover_url TEXT, state TEXT, author TEXT, description TEXT, source TEXT NOT NULL",
			"tags" to "tag_id INTEGER NOT NULL PRIMARY KEY, title TEXT NOT NULL, `key` TEXT NOT NULL, source TEXT NOT NULL",
			"manga_tags" to "manga_id INTEGER NOT NULL, tag_id INTEGER NOT NULL, PRIMARY KEY(manga_id, tag_id)",
			"history" to "manga_id INTEGER NOT NULL PRIMARY KEY, created_at INTEGER NOT NULL, updated_at INTEGER NOT NULL, chapter_id INTEGER NOT NULL, page INTEGER NOT NULL, scroll INTEGER NOT NULL, percent REAL NOT NULL, deleted_at INTEGER NOT NULL DEFAULT 0",
			"favourites" to "manga_id INTEGER NOT NULL, category_id INTEGER NOT NULL, created_at INTEGER NOT NULL, PRIMARY KEY(manga_id, category_id)",
			"favourite_categories" to "category_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, title TEXT NOT NULL, show_in_lib INTEGER NOT NULL DEFAULT 1",
			"stats" to "manga_id INTEGER NOT NULL, started_at INTEGER NOT NULL, duration INTEGER NOT NULL, pages INTEGER NOT NULL, PRIMARY KEY(manga_id, started_at)",
		)

		/** The database file of the app, as the component provides it. */
		@JvmStatic
		fun create(context: Context) = Room.databaseBuilder(context, "futon.db") { MangaDatabase() }.build()
	}
}
