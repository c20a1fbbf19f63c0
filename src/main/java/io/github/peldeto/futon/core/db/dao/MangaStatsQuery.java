/*
 * A function object that, run on a connection, returns every stats row of mangaId as a StatsEntity
 * list, empty when there are none. The statement is closed in finally, whether reading succeeds or
 * throws.
 */
package io.github.peldeto.futon.core.db.dao;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import io.github.peldeto.futon.stats.data.StatsEntity;
import kotlin.jvm.functions.Function1;

/** The reading sessions (stats rows) of one manga. */
public final class MangaStatsQuery implements Function1<SQLiteConnection, Object> {
	public final long mangaId;

	public MangaStatsQuery(long mangaId) {
		this.mangaId = mangaId;
	}

	@Override
	public final Object invoke(SQLiteConnection _connection) {
		final SQLiteStatement _stmt = _connection.prepare("SELECT * FROM stats WHERE manga_id = ?");
		try {
			_stmt.bindLong(1, mangaId);
			// Columns are found by name, so the order of SELECT * doesn't matter; a missing column
			// throws.
			final int _cursorIndexOfMangaId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "manga_id");
			final int _cursorIndexOfStartedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "started_at");
			final int _cursorIndexOfDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "duration");
			final int _cursorIndexOfPages = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pages");
			final List<StatsEntity> _result = new ArrayList<>();
			while (_stmt.step()) {
				// pages is read as a long and narrowed to int, so a value beyond the int range
				// wraps.
				_result.add(new StatsEntity(_stmt.getLong(_cursorIndexOfMangaId), _stmt.getLong(_cursorIndexOfStartedAt),
					_stmt.getLong(_cursorIndexOfDuration), (int) _stmt.getLong(_cursorIndexOfPages)));
			}
			return _result;
		} finally {
			_stmt.close();
		}
	}
}
