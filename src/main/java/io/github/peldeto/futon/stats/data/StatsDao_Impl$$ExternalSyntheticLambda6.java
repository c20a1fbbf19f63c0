package io.github.peldeto.futon.stats.data;

import androidx.room.RoomRawQuery;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.LinkedHashMap;

import io.github.peldeto.futon.core.db.entity.MangaEntityKt;
import kotlin.jvm.functions.Function1;

/** Runs a raw stats query and maps each row's key (0: the manga, 3: the tag_name) to its total d, in row order. */
public final /* synthetic */ class StatsDao_Impl$$ExternalSyntheticLambda6 implements Function1<SQLiteConnection, Object> {
	public final /* synthetic */ int $r8$classId;
	public final /* synthetic */ String f$0;
	public final /* synthetic */ RoomRawQuery f$1;

	public /* synthetic */ StatsDao_Impl$$ExternalSyntheticLambda6(String str, RoomRawQuery roomRawQuery, StatsDao_Impl statsDao_Impl, int i) {
		this(str, roomRawQuery, i);
	}

	public /* synthetic */ StatsDao_Impl$$ExternalSyntheticLambda6(String str, RoomRawQuery roomRawQuery, int i) {
		this.$r8$classId = i;
		this.f$0 = str;
		this.f$1 = roomRawQuery;
	}

	@Override
	public final Object invoke(SQLiteConnection _connection) {
		final SQLiteStatement _stmt = _connection.prepare(f$0);
		try {
			f$1.getBindingFunction().invoke(_stmt);
			final int _columnIndexOfD = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "d");
			final LinkedHashMap<Object, Long> _result = new LinkedHashMap<>();
			while (_stmt.step()) {
				final Object _key = $r8$classId == 0
					? MangaEntityKt.toMangaEntity(_stmt)
					: _stmt.getText(SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tag_name"));
				_result.put(_key, _stmt.getLong(_columnIndexOfD));
			}
			return _result;
		} finally {
			_stmt.close();
		}
	}
}
