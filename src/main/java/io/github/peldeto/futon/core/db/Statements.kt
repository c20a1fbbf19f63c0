/*
 * Helpers over androidx.sqlite statements: positional binding, nullable text reads, a one-shot
 * exec and a row-mapping query, both of which close their statement.
 */
package io.github.peldeto.futon.core.db

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/** Binds the arguments in order: null, whole numbers, fractions, or else as text. */
fun SQLiteStatement.bindAll(vararg args: Any?) = args.forEachIndexed { i, v ->
	when (v) {
		// SQLite bind indexes start at 1, hence i + 1. A Double or Boolean falls to the else
		// branch and is bound as text.
		null -> bindNull(i + 1)
		is Long -> bindLong(i + 1, v)
		is Int -> bindLong(i + 1, v.toLong())
		is Float -> bindDouble(i + 1, v.toDouble())
		else -> bindText(i + 1, v.toString())
	}
}

fun SQLiteStatement.textOrNull(i: Int): String? = if (isNull(i)) null else getText(i)

fun SQLiteConnection.exec(sql: String, vararg args: Any?) {
	prepare(sql).use { it.bindAll(*args); it.step() }
}

fun <T> SQLiteConnection.query(sql: String, vararg args: Any?, row: (SQLiteStatement) -> T): List<T> =
	prepare(sql).use { st -> st.bindAll(*args); buildList { while (st.step()) add(row(st)) } }
