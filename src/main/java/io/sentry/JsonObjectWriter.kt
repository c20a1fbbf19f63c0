/*
 * Bundles several unrelated roles in one class: the constructor that runs fixes classId, and the
 * two untyped fields jsonWriter and jsonObjectSerializer hold whatever state that role needs. Most
 * methods cast those fields to the types of one role, so calling a method on an instance built by
 * a different constructor fails with an exception instead of doing anything. The roles include a
 * streaming JSON writer with a nesting stack and deferred names, a map of RecyclerView view
 * holders to pooled records, a block counter with a flag, locked access to work tokens, Room
 * queries over preferences and reading stats, and a selection-mode callback for favourite
 * categories. The JSON methods return this so calls can be chained, and a name stored by name() is
 * written just before the next value.
 */
package io.sentry

import android.database.Cursor
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowInsetsAnimation
import androidx.appcompat.view.ActionMode
import androidx.collection.LongSet
import androidx.collection.LongSparseArray
import androidx.collection.SimpleArrayMap
import androidx.constraintlayout.core.SolverVariable
import androidx.core.graphics.Insets
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceGroupAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.RoomSQLiteQuery
import androidx.room.util.performSuspending
import androidx.room.util.query
import androidx.work.impl.StartStopToken
import androidx.work.impl.StartStopTokens
import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.Preference
import androidx.work.impl.model.WorkGenerationalId
import androidx.work.impl.model.PreferenceDao_Impl
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.internal.ViewUtils.OnApplyWindowInsetsListener as ViewUtilsOnApplyWindowInsetsListener
import com.google.android.material.internal.ViewUtils.RelativePadding
import io.github.peldeto.futon.R
import io.github.peldeto.futon.core.db.MangaDatabase
import io.github.peldeto.futon.core.db.dao.MangaStatsQuery
import io.github.peldeto.futon.core.db.entity.MangaEntity
import io.github.peldeto.futon.core.db.entity.toManga
import io.github.peldeto.futon.core.model.FavouriteCategory
import io.github.peldeto.futon.core.nav.RemoveCategoriesConfirmListener
import io.github.peldeto.futon.core.network.webview.InterceptedRequest
import io.github.peldeto.futon.core.network.webview.InterceptionConfig
import io.github.peldeto.futon.core.ui.list.ListSelectionController
import io.github.peldeto.futon.core.ui.list.ListSelectionController.Callback
import io.github.peldeto.futon.core.util.ext.FlowKt
import io.github.peldeto.futon.explore.ui.CategoriesVisibilityJob
import io.github.peldeto.futon.favourites.ui.categories.FavouritesCategoriesViewModel
import io.github.peldeto.futon.favourites.ui.categories.adapter.CategoryListModel
import io.github.peldeto.futon.list.ui.model.ListModel
import io.github.peldeto.futon.stats.data.StatsDao_Impl
import io.github.peldeto.futon.stats.data.StatsEntity
import io.github.peldeto.futon.stats.data.StatsTotalsQuery
import io.github.peldeto.futon.stats.domain.StatsPeriod
import io.github.peldeto.futon.stats.domain.StatsRecord
import io.sentry.vendor.gson.stream.JsonWriter
import kotlinx.coroutines.Dispatchers
import org.koitharu.kotatsu.parsers.model.Manga
import java.io.Writer
import java.util.TreeMap
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Only toString reads classId. The constructors set it to 0 for JSON, 1 for work preferences, 2
 * for lifecycle, 4 for inset bounds, 5 for a preference group, 6 for view holders, 7 for the block
 * counter, 8 for tokens and 9 for a sampling context. The two-argument constructor can set any
 * other value, including 3.
 */
class JsonObjectWriter(
    @JvmField val classId: Int,
    @JvmField var jsonWriter: Any?,
    @JvmField var jsonObjectSerializer: Any?,
) : OnApplyWindowInsetsListener, Callback, ObjectWriter {
    /**
     * Throws its argument and never returns. The RuntimeException return type exists only so
     * callers can write throw rethrow(th) and have the compiler treat the catch branch as ending
     * there.
     */
    private fun rethrow(thrown: Throwable): RuntimeException {
        throw thrown
    }

    /**
     * Only classIds 3 and 4 get custom text. Every other instance falls back to the default Object
     * string.
     */
    override fun toString(): String {
        return if (classId != 3) {
            // For classId 4 both fields hold Insets, as the Bounds constructor sets them, and they
            // are printed as Bounds{lower=... upper=...}.
            if (classId != 4) {
                super.toString()
            } else {
                "Bounds{lower=${jsonWriter as Insets}" + " upper=${jsonObjectSerializer as Insets}}"
            }
        } else {
            // For classId 3 this prints goal strengths 0 through 8, so goalStrengthVector needs
            // at least 9 entries. A null variable gives "[ ] null".
            val solverVariable = jsonWriter as SolverVariable?
            var str = "[ "
            // A null variable skips the loop and prints the empty brackets described above.
            if (solverVariable != null) {
                for (i in 0..8) {
                    // Reads the private goalStrengthVector through reflection. The field lookup
                    // and setAccessible are repeated for every index, so all nine reads pay that
                    // cost.
                    val strength: Float = (SolverVariable::class.java.getDeclaredField("goalStrengthVector").apply { isAccessible = true }.get(solverVariable) as FloatArray)[i]
                    // Each strength is followed by one space. Nine values therefore give "[ " plus
                    // nine "value " pieces, then "]" and the variable's own text.
                    str = StringBuilder(str).append(strength).append(" ").toString()
                }
            }
            "$str] $solverVariable"
        }
    }

    /**
     * classId 6 gets an empty view-holder-to-record map and an empty LongSparseArray of holders,
     * which the view-holder methods below work on.
     */
    constructor() : this(
        classId = 6,
        jsonWriter = SimpleArrayMap<Any?, Any?>(0),
        jsonObjectSerializer = LongSparseArray<Any?>(),
    )

    /**
     * classId 0 wraps the Writer in a JsonWriter. maxDepth goes to the serializer that
     * value(logger, obj) delegates to.
     */
    constructor(writer: Writer, maxDepth: Int) : this(
        classId = 0,
        jsonWriter = JsonWriter(writer),
        jsonObjectSerializer = JsonObjectSerializer(maxDepth),
    )

    /**
     * classId 9 leaves the serializer slot null, so any method that needs it fails on this
     * instance.
     */
    constructor(samplingContext: SamplingContext) : this(
        classId = 9,
        jsonWriter = samplingContext,
        jsonObjectSerializer = null,
    )

    /**
     * classId 1 keeps the database in jsonWriter for raw queries and transactions, and a DAO over
     * the same database in jsonObjectSerializer. getLongValue and insertPreference use this pair.
     */
    constructor(database: WorkDatabase) : this(
        classId = 1,
        jsonWriter = database,
        jsonObjectSerializer = PreferenceDao_Impl(database),
    )

    /**
     * Leaves jsonWriter null. getBytes fills it lazily from a Callable in jsonObjectSerializer,
     * and the stats methods read only jsonObjectSerializer, so they work with this constructor.
     */
    constructor(classId: Int, jsonObjectSerializer: Any?) : this(
        classId = classId,
        jsonWriter = null,
        jsonObjectSerializer = jsonObjectSerializer,
    )

    /**
     * classId 5 stores the group in jsonWriter and the adapter in jsonObjectSerializer.
     */
    constructor(adapter: PreferenceGroupAdapter, group: PreferenceGroup) : this(
        classId = 5,
        jsonWriter = group,
        jsonObjectSerializer = adapter,
    )

    /**
     * Converts the platform bounds to the compat form, once for each field. toString with classId
     * 4 prints the two resulting Insets.
     */
    constructor(bounds: WindowInsetsAnimation.Bounds) : this(
        classId = 4,
        jsonWriter = WindowInsetsAnimationCompat.BoundsCompat.toBoundsCompat(bounds).lowerBound,
        jsonObjectSerializer = WindowInsetsAnimationCompat.BoundsCompat.toBoundsCompat(bounds).upperBound,
    )

    /**
     * classId 2 pairs the lifecycle with an empty list.
     */
    constructor(lifecycle: Lifecycle) : this(
        classId = 2,
        jsonWriter = lifecycle,
        jsonObjectSerializer = ArrayList<Any?>(),
    )

    /**
     * The counter starts at 0 and the flag at false. block and unblock read and change both of
     * them.
     */
    constructor(closeBarrier: (() -> Unit)?) : this(
        classId = 7,
        jsonWriter = AtomicInteger(0),
        jsonObjectSerializer = AtomicBoolean(false),
    )

    /**
     * A new plain object becomes the lock. contains, tokenFor and both remove overloads
     * synchronize on it around every token access.
     */
    constructor(tokens: StartStopTokens) : this(
        classId = 8,
        jsonWriter = tokens,
        jsonObjectSerializer = Any(),
    )

    /**
     * Show and hide start a CategoriesVisibilityJob on the IO dispatcher, with visibility true or
     * false, and then finish the action mode. Remove first asks for confirmation and returns
     * without finishing the mode. Unknown items return false and leave the mode untouched.
     */
    override fun onActionItemClicked(
        selectionController: ListSelectionController,
        mode: ActionMode?,
        item: MenuItem,
    ): Boolean {
        // In this role jsonObjectSerializer must be the FavouritesCategoriesViewModel and
        // jsonWriter the RecyclerView.
        val viewModel = jsonObjectSerializer as FavouritesCategoriesViewModel
        when (item.itemId) {
            R.id.action_show -> {
                // The ids are taken from the selection at click time and passed into the job.
                val idsSnapshot = selectionController.snapshot()
                viewModel.launchJob(
                    Dispatchers.IO,
                    CategoriesVisibilityJob(idsSnapshot, viewModel, true),
                )
            }
            R.id.action_hide -> {
                val idsSnapshot = selectionController.snapshot()
                viewModel.launchJob(
                    Dispatchers.IO,
                    CategoriesVisibilityJob(idsSnapshot, viewModel, false),
                )
            }
            R.id.action_remove -> {
                val idsSnapshot = selectionController.snapshot()
                // The dialog is themed from the context of the RecyclerView held in jsonWriter.
                val context = (jsonWriter as RecyclerView).context
                val builder = MaterialAlertDialogBuilder(context, R.style.ThemeOverlay_Material3_MaterialAlertDialog_Centered)
                builder.setMessage(R.string.categories_delete_confirm)
                builder.setTitle(R.string.remove_category)
                builder.setIcon(R.drawable.ic_delete)
                // Cancel has no listener, so it only closes the dialog and the action mode stays
                // open.
                builder.setNegativeButton(android.R.string.cancel, null)
                // The confirm listener receives this callback, the id snapshot and the action
                // mode.
                builder.setPositiveButton(R.string.remove, RemoveCategoriesConfirmListener(this, idsSnapshot, mode))
                builder.create().show()
                // Returning here skips mode.finish() below while the dialog is showing.
                return true
            }
            else -> return false
        }
        // Only the show and hide branches reach this line.
        mode?.finish()
        return true
    }

    /**
     * Copies the stored initial padding into a new RelativePadding on every call. The listener can
     * then change the copy without changing the baseline kept in jsonObjectSerializer.
     */
    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        val listener = jsonWriter as ViewUtilsOnApplyWindowInsetsListener
        val initialPadding = jsonObjectSerializer as RelativePadding
        // The zeros are placeholders that the four assignments below replace.
        val padding = RelativePadding(0, 0, 0, 0)
        padding.start = initialPadding.start
        padding.top = initialPadding.top
        padding.end = initialPadding.end
        padding.bottom = initialPadding.bottom
        return listener.onApplyWindowInsets(
            view,
            insets,
            padding,
        )
    }

    /**
     * Inflates the category action menu. Returning true lets the action mode start.
     */
    override fun onCreateActionMode(
        menu: Menu,
        menuInflater: MenuInflater,
    ): Boolean {
        menuInflater.inflate(R.menu.mode_category, menu)
        return true
    }

    /**
     * Recomputes which actions to show each time the mode is prepared, from the view model's
     * current content. requireValue expects that content to already have a value.
     */
    override fun onPrepareActionMode(
        selectionController: ListSelectionController,
        mode: ActionMode?,
        menu: Menu,
    ) {
        val viewModel = jsonObjectSerializer as FavouritesCategoriesViewModel
        val selectedIds: LongSet = selectionController.peekCheckedIds()
        val content = FlowKt.requireValue(viewModel.content) as List<ListModel>
        // Capacity is the selection size. Non-category items and unselected categories are
        // skipped, so the list can end up shorter.
        val categories = ArrayList<FavouriteCategory>(selectedIds.size)
        for (m in content) {
            val category = (m as? CategoryListModel)?.category?.takeIf { selectedIds.contains(it.id) }
            if (category != null) {
                categories.add(category)
            }
        }
        // "Show" is offered only when every selected category is hidden, "hide" only when every one is visible
        var hasHidden = categories.isNotEmpty()
        // Both flags start false for an empty selection, which hides both items. For example, two
        // hidden categories and one visible one also leave both flags false.
        var hasVisible = hasHidden
        for (c in categories) {
            if (c.isVisibleInLibrary) {
                hasHidden = false
            } else {
                hasVisible = false
            }
        }
        val showItem = menu.findItem(R.id.action_show)
        if (showItem != null) {
            showItem.isVisible = hasHidden
        }
        val hideItem = menu.findItem(R.id.action_hide)
        if (hideItem != null) {
            hideItem.isVisible = hasVisible
        }
        // The title is "1" when an item is focused, otherwise the decoration's selection count,
        // for example "3".
        mode?.title = (if (selectionController.focusedItemId == null) selectionController.decoration.selection.size else 1).toString()
    }

    /**
     * Redraws the item decorations so selection marks follow the new selection.
     */
    override fun onSelectionChanged() {
        val recyclerView = jsonWriter as RecyclerView
        recyclerView.invalidateItemDecorations()
    }

    /**
     * flag must be 4 (pre) or 8 (post). With record flags 12, popping 4 leaves 8 and returns
     * preInfo while the record stays. Popping 8 next leaves 0, so the record is removed and pooled
     * and postInfo is returned. A missing holder, a null record or an unset bit returns null and
     * changes nothing.
     */
    fun popFromLayoutStep(
        viewHolder: ViewHolder,
        flag: Int,
    ): NestedScrollingParentHelper? {
        val map = jsonWriter as SimpleArrayMap<ViewHolder, InfoRecord?>
        val index = map.indexOfKey(viewHolder)
        if (index >= 0) {
            val record = map.valueAt(index)
            if (record != null) {
                val flags = record.flags
                if ((flags and flag) != 0) {
                    val newFlags = flags and flag.inv()
                    record.flags = newFlags
                    val info: NestedScrollingParentHelper? = when (flag) {
                        4 -> record.preInfo
                        8 -> record.postInfo
                        else -> throw IllegalArgumentException("Must provide flag PRE or POST")
                    }
                    // Neither pre nor post info is left, so the record goes back to the pool
                    if ((newFlags and 0xc) == 0) {
                        // Removes by the index already found, avoiding a second lookup.
                        map.removeAt(index)
                        record.flags = 0
                        record.preInfo = null
                        record.postInfo = null
                        // The fields are cleared before release so a reused record carries no old
                        // info.
                        InfoRecord.sPool.release(record)
                    }
                    return info
                }
            }
        }
        return null
    }

    /**
     * Takes a pooled record when the holder has none. The OR keeps any pre bit, so flags 4 become
     * 12 and both infos stay available to popFromLayoutStep.
     */
    fun addToPostLayout(
        viewHolder: ViewHolder,
        postInfo: NestedScrollingParentHelper,
    ) {
        val map = jsonWriter as SimpleArrayMap<ViewHolder, InfoRecord>
        var record = map[viewHolder]
        if (record == null) {
            record = InfoRecord.obtain()
            map.put(viewHolder, record)
        }
        record.postInfo = postInfo
        record.flags = record.flags or 8
    }

    /**
     * Writes any pending name, lets beforeValue check that a value is allowed here, then pushes
     * scope 3. endObject later closes that scope.
     */
    fun beginObject(): JsonObjectWriter {
        try {
            val jsonWriter = jsonWriter as JsonWriter
            jsonWriter.writeDeferredName()
            jsonWriter.beforeValue()
            val stackSize = jsonWriter.stackSize
            val stack = jsonWriter.stack
            if (stackSize == stack.size) {
                // A full stack doubles its capacity, for example from 32 to 64 entries, and the
                // old entries are kept.
                jsonWriter.stack = stack.copyOf(stackSize * 2)
            }
            jsonWriter.stack[jsonWriter.stackSize++] = 3
            // Writes the opening character of the object. It pairs with the '}' that endObject
            // writes.
            jsonWriter.out.write(123)
        } catch (th: Throwable) {
            throw rethrow(th)
        }
        return this
    }

    /**
     * Under the lock on this, a set flag refuses the block. Otherwise the count grows by one, and
     * each successful block needs one matching unblock.
     */
    fun block(): Boolean {
        synchronized(this) {
            if ((jsonObjectSerializer as AtomicBoolean).get()) {
                return false
            }
            (jsonWriter as AtomicInteger).incrementAndGet()
            return true
        }
    }

    /**
     * Every access to the tokens locks on the object set by the StartStopTokens constructor. With a
     * null lock, the !! throws before the tokens are touched.
     */
    fun contains(id: WorkGenerationalId): Boolean {
        synchronized(jsonObjectSerializer!!) {
            return (jsonWriter as StartStopTokens).contains(id)
        }
    }

    /**
     * Passes the closing brace and the scope values 3 and 5 to close. 3 is the value beginObject
     * pushes.
     */
    fun endObject(): JsonObjectWriter {
        (jsonWriter as JsonWriter).close('}', 3, 5)
        return this
    }

    /**
     * The first call runs the Callable and caches its bytes in jsonWriter. A null result is
     * returned as an empty array but cached as null, so the Callable runs again on the next call.
     * If call throws, nothing is cached.
     */
    @Throws(Exception::class)
    fun getBytes(): ByteArray {
        if (jsonWriter as ByteArray? == null) {
            val callable = jsonObjectSerializer as Callable<ByteArray?>
            jsonWriter = callable.call()
        }
        return jsonWriter as ByteArray? ?: ByteArray(0)
    }

    /**
     * Binds the key to the single placeholder. The result is null when no row exists or the column
     * is null. The finally block closes the cursor and returns the query to the pool even when
     * reading throws.
     */
    fun getLongValue(key: String): Long? {
        val rawQuery: RoomSQLiteQuery = RoomSQLiteQuery.acquire(
            "SELECT long_value FROM Preference where `key`=?",
            1,
        )
        rawQuery.bindString(1, key)
        val database = jsonWriter as RoomDatabase
        // Room rejects this blocking read while a suspending transaction is running on this
        // thread.
        database.assertNotSuspendingTransaction()
        val cursor: Cursor = query(database, rawQuery, false)
        return try {
            if (cursor.moveToFirst()) {
                if (cursor.isNull(0)) {
                    null
                } else {
                    cursor.getLong(0)
                }
            } else {
                null
            }
        } finally {
            cursor.close()
            rawQuery.release()
        }
    }

    /**
     * The TreeMap returns start times in ascending order. When two rows share a startedAt, the
     * later row's page count overwrites the earlier one.
     */
    suspend fun getMangaTimeline(mangaId: Long): Map<Long, Int> {
        val statsDao: StatsDao_Impl = (jsonObjectSerializer as MangaDatabase).statsDao
        val entityList = performSuspending(
            statsDao.__db,
            true,
            false,
            MangaStatsQuery(mangaId),
        ) as List<StatsEntity>
        val map: MutableMap<Long, Int> = TreeMap()
        for (entity in entityList) {
            map[entity.startedAt] = entity.pages
        }
        return map
    }

    /**
     * For a 7-day period, since is now minus 604,800,000 ms. ALL uses 0, which includes every row.
     */
    suspend fun getReadingStats(
        period: StatsPeriod,
        ids: Set<*>,
        byTags: Boolean,
    ): List<StatsRecord> {
        val since: Long
        if (period == StatsPeriod.ALL) {
            since = 0L
        } else {
            val now = System.currentTimeMillis()
            since = now - TimeUnit.DAYS.toMillis(period.days.toLong())
        }
        val db = jsonObjectSerializer as MangaDatabase
        val statsDao: StatsDao_Impl = db.statsDao
        val args = ArrayList<String>()
        // Keeps only manga whose history row has deleted_at equal to 0.
        args.add("(SELECT deleted_at FROM history WHERE history.manga_id = stats.manga_id) = 0")
        args.add("stats.started_at >= $since")
        if (!ids.isEmpty()) {
            // For ids {1, 2} this adds "IN (1,2)". An empty set skips the category filter.
            args.add("stats.manga_id IN (SELECT manga_id FROM favourites WHERE category_id IN (" + ids.joinToString(",") + "))")
        }
        if (!byTags) {
            val sql = "SELECT manga.*, SUM(duration) AS d FROM stats LEFT JOIN manga ON manga.manga_id = stats.manga_id WHERE " +
                args.joinToString(" AND ") +
                " GROUP BY manga.manga_id ORDER BY d DESC"
            // The query binds zero arguments because every condition is already in the SQL text.
            val rawQuery: RoomRawQuery = RoomSQLiteQuery.acquire(sql, 0).toRoomRawQuery()
            val result = performSuspending(
                statsDao.__db,
                true,
                false,
                StatsTotalsQuery(rawQuery.sql, rawQuery, 0),
            ) as Map<MangaEntity, Long>
            val records = ArrayList<StatsRecord>(result.size)
            var other = StatsRecord(0L, null, null)
            // For totals 60, 30, 6 and 4 (sum 100), 6/100 stays a record of its own, while 4/100
            // is below 0.05 and goes into the combined record.
            val durationSum = result.values.sum()
            for (entry in result.entries) {
                val duration = entry.value
                val manga: Manga = entry.key.toManga(emptySet(), null)
                // Entries under 5% of the total are merged into one record
                if (duration.toDouble() / durationSum < 0.05) {
                    other = StatsRecord(other.duration + duration, other.tagName, other.manga)
                } else {
                    records.add(StatsRecord(duration, null, manga))
                }
            }
            // The combined record has a null manga and tag. It is appended last, and only when
            // some duration was merged into it.
            if (other.duration != 0L) {
                records.add(other)
            }
            return records
        }
        // The joins give a manga with several tags one row per tag, so its time counts toward each
        // of those tags. Rows with no tag title are dropped.
        val sql = "SELECT tags.title AS tag_name, SUM(stats.duration) AS d FROM stats LEFT JOIN manga ON manga.manga_id = stats.manga_id LEFT JOIN manga_tags ON manga_tags.manga_id = manga.manga_id LEFT JOIN tags ON tags.tag_id = manga_tags.tag_id WHERE " +
            args.joinToString(" AND ") +
            " AND tags.title IS NOT NULL GROUP BY tags.tag_id ORDER BY d DESC"
        val rawQuery: RoomRawQuery = RoomSQLiteQuery.acquire(sql, 0).toRoomRawQuery()
        val result = performSuspending(
            statsDao.__db,
            true,
            false,
            StatsTotalsQuery(rawQuery.sql, rawQuery, 3),
        ) as Map<String, Long>
        val durationSum = result.values.sum()
        val records = ArrayList<StatsRecord>(result.size)
        var other = StatsRecord(0L, null, null)
        for (entry in result.entries) {
            val tagName = entry.key
            val duration = entry.value
            // Entries under 5% of the total are merged into one record
            if (duration.toDouble() / durationSum < 0.05) {
                other = StatsRecord(other.duration + duration, other.tagName, other.manga)
            } else {
                records.add(StatsRecord(duration, tagName, null))
            }
        }
        if (other.duration != 0L) {
            records.add(other)
        }
        return records
    }

    /**
     * Runs the insert in a transaction. If the insert throws, setTransactionSuccessful is skipped
     * and endTransaction in finally rolls the transaction back.
     */
    fun insertPreference(preference: Preference) {
        val database = jsonWriter as RoomDatabase
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            val adapter = jsonObjectSerializer as PreferenceDao_Impl
            adapter.insertPreference(preference)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * Only stores the name, and nothing is written until the next value. It throws on a null name,
     * on a second name before a value, and on a writer whose stack is empty.
     */
    fun name(deferredName: String?): JsonObjectWriter {
        val jsonWriter = jsonWriter as JsonWriter
        if (deferredName == null) {
            throw NullPointerException("name == null")
        }
        if (jsonWriter.deferredName != null) {
            throw IllegalStateException()
        }
        if (jsonWriter.stackSize == 0) {
            throw IllegalStateException("JsonWriter is closed.")
        }
        jsonWriter.deferredName = deferredName
        return this
    }

    /**
     * Removes the token under the shared lock.
     */
    fun remove(workSpecId: WorkGenerationalId): StartStopToken? {
        synchronized(jsonObjectSerializer!!) {
            return (jsonWriter as StartStopTokens).remove(workSpecId)
        }
    }

    /**
     * Removes by id string under the same lock and returns the list that StartStopTokens gives
     * back.
     */
    fun remove(workSpecId: String): List<*> {
        synchronized(jsonObjectSerializer!!) {
            return (jsonWriter as StartStopTokens).remove(workSpecId)
        }
    }

    /**
     * Clears only the lowest flag bit. A holder with no record is ignored, and the record stays in
     * the map even when its flags reach 0.
     */
    fun removeFromDisappearedInLayout(viewHolder: ViewHolder) {
        val map = jsonWriter as SimpleArrayMap<ViewHolder, InfoRecord>
        val infoRecord = map[viewHolder] ?: return
        infoRecord.flags = infoRecord.flags and 1.inv()
    }

    /**
     * The array is searched from the end, and only the first match found is removed. After that
     * the holder's record leaves the map and returns to the pool.
     */
    fun removeViewHolder(viewHolder: ViewHolder) {
        // Compares by identity, so only this exact holder object matches.
        val viewHolders = jsonObjectSerializer as LongSparseArray<Any?>
        var i = viewHolders.size() - 1
        while (i >= 0) {
            if (viewHolder !== viewHolders.valueAt(i)) {
                i--
                continue
            }
            viewHolders.removeAt(i)
            break
        }
        val map = jsonWriter as SimpleArrayMap<ViewHolder, InfoRecord>
        val infoRecord = map.remove(viewHolder)
        if (infoRecord != null) {
            infoRecord.flags = 0
            infoRecord.preInfo = null
            infoRecord.postInfo = null
            InfoRecord.sPool.release(infoRecord)
        }
    }

    /**
     * A null or empty indent gives compact output with ":" as the separator. Any other indent adds
     * a space after the colon.
     */
    fun setIndent(indent: String?) {
        val jsonWriter = jsonWriter as JsonWriter
        var hasIndent = true
        if (indent == null || indent.length == 0) {
            hasIndent = false
        }
        if (hasIndent) {
            jsonWriter.indent = indent
            jsonWriter.separator = ": "
        } else {
            jsonWriter.indent = null
            jsonWriter.separator = ":"
        }
    }

    /**
     * A null pattern captures every request. containsMatchIn accepts a match anywhere in the URL,
     * so a pattern "/api/" matches any URL containing that text. Each call logs one verbose line,
     * in which scriptOk is always true.
     */
    fun shouldCaptureRequest(request: InterceptedRequest): Boolean {
        val url = request.url
        val interceptionConfig = jsonWriter as InterceptionConfig
        val regex = interceptionConfig.urlPattern
        val urlOk =
            if (regex == null) {
                true
            } else {
                regex.containsMatchIn(url)
            }
        val message = "REQ url=$url method=${request.method} urlOk=$urlOk scriptOk=true match=$urlOk"
        Log.v("MF_VRF", message)
        return urlOk
    }

    /**
     * Looks up the token under the same lock as contains and remove.
     */
    fun tokenFor(id: WorkGenerationalId): StartStopToken? {
        synchronized(jsonObjectSerializer!!) {
            return (jsonWriter as StartStopTokens).tokenFor(id)
        }
    }

    /**
     * The count is lowered before the check, so after a throw it stays below zero. For example,
     * unblock with no earlier block goes from 0 to -1 and throws.
     */
    fun unblock() {
        synchronized(this) {
            (jsonWriter as AtomicInteger).decrementAndGet()
            if ((jsonWriter as AtomicInteger).get() < 0) {
                throw IllegalStateException("Unbalanced call to unblock() detected.")
            }
        }
    }

    /**
     * Checks finiteness on the text form, so Double.NaN gives "NaN" and is rejected unless the
     * writer is lenient, in which case the text is written raw. The deferred name is written
     * before the check, so it is already out when the check throws.
     */
    fun value(number: Number?): JsonObjectWriter {
        try {
            val jsonWriter = jsonWriter as JsonWriter
            if (number == null) {
                jsonWriter.nullValue()
                return this
            }
            jsonWriter.writeDeferredName()
            val str = number.toString()
            if (!jsonWriter.lenient && (str == "-Infinity" || str == "Infinity" || str == "NaN")) {
                throw IllegalArgumentException("Numeric values must be finite, but was " + number)
            }
            jsonWriter.beforeValue()
            jsonWriter.out.append(str)
            return this
        } catch (th: Throwable) {
            throw rethrow(th)
        }
    }

    /**
     * A null Boolean writes a JSON null, and any other value writes the literal.
     */
    fun value(flag: Boolean?): JsonObjectWriter {
        try {
            val jsonWriter = jsonWriter as JsonWriter
            if (flag == null) {
                jsonWriter.nullValue()
                return this
            }
            jsonWriter.writeDeferredName()
            jsonWriter.beforeValue()
            val out = jsonWriter.out
            val literal = if (flag) "true" else "false"
            out.write(literal)
            return this
        } catch (th: Throwable) {
            throw rethrow(th)
        }
    }

    /**
     * Same as the nullable overload, but without the null branch.
     */
    fun value(flag: Boolean): JsonObjectWriter {
        try {
            val jsonWriter = jsonWriter as JsonWriter
            jsonWriter.writeDeferredName()
            jsonWriter.beforeValue()
            val out = jsonWriter.out
            val literal = if (flag) "true" else "false"
            out.write(literal)
        } catch (th: Throwable) {
            throw rethrow(th)
        }
        return this
    }

    /**
     * Double.toString formats the value, so 1 is written as "1.0".
     */
    fun value(number: Double): JsonObjectWriter {
        try {
            val jsonWriter = jsonWriter as JsonWriter
            jsonWriter.writeDeferredName()
            if (!jsonWriter.lenient && (number.isNaN() || number.isInfinite())) {
                throw IllegalArgumentException("Numeric values must be finite, but was " + number)
            }
            jsonWriter.beforeValue()
            jsonWriter.out.append(java.lang.Double.toString(number))
        } catch (th: Throwable) {
            throw rethrow(th)
        }
        return this
    }

    /**
     * Every long is finite, so no check is needed before writing.
     */
    fun value(number: Long): JsonObjectWriter {
        try {
            val jsonWriter = jsonWriter as JsonWriter
            jsonWriter.writeDeferredName()
            jsonWriter.beforeValue()
            jsonWriter.out.write(java.lang.Long.toString(number))
        } catch (th: Throwable) {
            throw rethrow(th)
        }
        return this
    }

    /**
     * Has no try/catch, so exceptions from the writer reach the caller unchanged.
     */
    fun value(string: String?): JsonObjectWriter {
        val jsonWriter = jsonWriter as JsonWriter
        if (string == null) {
            jsonWriter.nullValue()
            return this
        }
        jsonWriter.writeDeferredName()
        jsonWriter.beforeValue()
        jsonWriter.string(string)
        return this
    }

    /**
     * Passes this to the serializer so that it writes through these same methods. The maxDepth
     * given at construction applies there.
     */
    fun value(
        logger: ILogger?,
        obj: Any?,
    ): JsonObjectWriter {
        val jsonObjectSerializer = jsonObjectSerializer as JsonObjectSerializer
        jsonObjectSerializer.serialize(this, logger, obj)
        return this
    }

}
