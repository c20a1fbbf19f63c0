/*
 * Runs one SQL statement on a given connection, binds its arguments through the RoomRawQuery's
 * binding function and collects the totals into an ordered map. As a Function1 over a connection,
 * it can be passed to code that runs a block on a database connection.
 */
package io.github.peldeto.futon.stats.data;

import androidx.room.RoomRawQuery;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.LinkedHashMap;

import io.github.peldeto.futon.core.db.entity.MangaEntityKt;
import kotlin.jvm.functions.Function1;

/** Runs a raw stats query and maps each row's key (keyKind 0: the manga, 3: the tag_name) to its total d, in row order. */
public final class StatsTotalsQuery implements Function1<SQLiteConnection, Object> {
	/**
	 * Any value but 0 takes the tag_name branch.
	 */
	public final int keyKind;
	public final String sql;
	/**
	 * Only its binding function is used, while sql is the text that runs, so the two must agree on
	 * their placeholders.
	 */
	public final RoomRawQuery query;

	public StatsTotalsQuery(String sql, RoomRawQuery query, int keyKind) {
		this.keyKind = keyKind;
		this.sql = sql;
		this.query = query;
	}

	@Override
	public final Object invoke(SQLiteConnection _connection) {
		final SQLiteStatement _stmt = _connection.prepare(sql);
		try {
			query.getBindingFunction().invoke(_stmt);
			// Looked up once before the loop; throws if the result has no d column.
			final int _columnIndexOfD = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "d");
			// Keeps rows in SQL order. A repeated key keeps its first position but takes the later
			// total: rows (a,5), (b,2), (a,7) give {a=7, b=2}.
			final LinkedHashMap<Object, Long> _result = new LinkedHashMap<>();
			while (_stmt.step()) {
				// For tags, the tag_name column index is looked up again on every row.
				final Object _key = keyKind == 0
					? MangaEntityKt.toMangaEntity(_stmt)
					: _stmt.getText(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tag_name"));
				_result.put(_key, _stmt.getLong(_columnIndexOfD));
			}
			return _result;
		} finally {
			// Runs even when binding or stepping throws, so the statement is closed on every path.
			_stmt.close();
		}
	}
}
