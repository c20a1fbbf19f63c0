/*
 * Holds only the Room database passed in, as __db.
 */
package io.github.peldeto.futon.stats.data;

import androidx.room.RoomDatabase;

public final class StatsDao_Impl {
	public final RoomDatabase __db;

	public StatsDao_Impl(RoomDatabase __db) {
		this.__db = __db;
	}
}
