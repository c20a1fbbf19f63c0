/*
 * Exercises JsonObjectWriter, whose constructors each yield a different helper. These are a
 * request filter, an indenting JSON writer, a close barrier, a work-token store, a preference
 * store on a WorkDatabase, a view-holder info store, a padding-aware insets listener and toString
 * formatters. Each test builds its own instance, so no state is shared between them.
 */
package io.sentry

import android.view.View
import android.view.WindowInsetsAnimation
import android.widget.FrameLayout
import androidx.collection.LongSparseArray
import androidx.collection.SimpleArrayMap
import androidx.constraintlayout.core.SolverVariable
import androidx.core.graphics.Insets
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.work.SystemClock
import androidx.work.impl.StartStopTokens
import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.Preference
import androidx.work.impl.model.WorkGenerationalId
import com.google.android.material.internal.ViewUtils
import io.github.peldeto.futon.core.network.webview.InterceptedRequest
import io.github.peldeto.futon.core.network.webview.InterceptionConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.StringWriter
import java.util.concurrent.atomic.AtomicBoolean

@RunWith(RobolectricTestRunner::class)
class JsonObjectWriterTest {

	@Test
	fun requestFilterMatchesAnywhereOrAlwaysWithoutPattern() {
		// The pattern is searched for, not fully matched, so "api/v2" inside a longer URL counts.
		val filter = JsonObjectWriter(0, InterceptionConfig(Regex("api/v\\d")), null)
		assertTrue(filter.shouldCaptureRequest(InterceptedRequest("https://x.test/api/v2/list", "GET")))
		assertFalse(filter.shouldCaptureRequest(InterceptedRequest("https://x.test/api/list", "GET")))
		// A null pattern captures every request, whatever its method.
		assertTrue(JsonObjectWriter(0, InterceptionConfig(null), null).shouldCaptureRequest(InterceptedRequest("a", "POST")))
	}

	@Test
	fun writesNestedObjectWithIndent() {
		val out = StringWriter()
		val writer = JsonObjectWriter(out, 10)
		writer.setIndent("  ")
		writer.beginObject()
		writer.name("a").value(1L)
		// Maps become objects and lists become arrays, in insertion order; the embedded quote in
		// "d" is escaped.
		writer.name("b").value(null, linkedMapOf("c" to listOf(true, null, 2.5), "d" to "x\"y"))
		writer.name("e").value(null as String?)
		writer.endObject()
		assertEquals("{\n  \"a\": 1,\n  \"b\": {\n    \"c\": [\n      true,\n      null,\n      2.5\n    ],\n    \"d\": \"x\\\"y\"\n  },\n  \"e\": null\n}", out.toString())
		// NaN has no JSON form and is rejected.
		assertThrows(IllegalArgumentException::class.java) { JsonObjectWriter(StringWriter(), 1).value(Double.NaN) }
	}

	@Test
	fun closeBarrierBalancesBlocks() {
		val barrier = JsonObjectWriter(null as (() -> Unit)?)
		// block succeeds while open and must be balanced by unblock; a second unblock throws.
		assertTrue(barrier.block())
		barrier.unblock()
		assertThrows(IllegalStateException::class.java) { barrier.unblock() }
		(barrier.jsonObjectSerializer as AtomicBoolean).set(true)
		// Once the AtomicBoolean is set, block refuses.
		assertFalse(barrier.block())
	}

	@Test
	fun tokenStoreKeepsOneTokenPerGeneration() {
		val tokens = JsonObjectWriter(StartStopTokens())
		val id = WorkGenerationalId("w", 0)
		// tokenFor returns the same token for the same id and generation, while generation 1 gets
		// its own token.
		val token = tokens.tokenFor(id)
		assertSame(token, tokens.tokenFor(id))
		tokens.tokenFor(WorkGenerationalId("w", 1))
		assertTrue(tokens.contains(id))
		assertSame(token, tokens.remove(id))
		assertFalse(tokens.contains(id))
		// Removing by work-spec id drops every remaining generation; only generation 1 is left
		// here.
		assertEquals(1, tokens.remove("w").size)
	}

	@Test
	fun preferenceStoreRoundTripOnWorkDatabase() {
		val db = WorkDatabase.create(RuntimeEnvironment.getApplication(), Runnable::run, SystemClock(), true)
		val store = JsonObjectWriter(db)
		store.insertPreference(Preference("k", 5L))
		// A null value reads back as null, the same as an absent key.
		store.insertPreference(Preference("n", null))
		assertEquals(5L, store.getLongValue("k"))
		assertNull(store.getLongValue("n"))
		assertNull(store.getLongValue("absent"))
		db.close()
	}

	@Test
	fun infoRecordFlagsAndRemoval() {
		val store = JsonObjectWriter()
		val context = RuntimeEnvironment.getApplication()
		val holder = object : RecyclerView.ViewHolder(View(context)) {}
		val info = NestedScrollingParentHelper(FrameLayout(context))
		store.addToPostLayout(holder, info)
		// The record holds only the info added by addToPostLayout. Flag 4 finds nothing, while
		// flag 8 returns that info, and with no flags left the record leaves the map.
		assertNull(store.popFromLayoutStep(holder, 4))
		assertSame(info, store.popFromLayoutStep(holder, 8))
		assertEquals(0, (store.jsonWriter as SimpleArrayMap<*, *>).size())
		store.addToPostLayout(holder, info)
		(store.jsonObjectSerializer as LongSparseArray<Any?>).put(7, holder)
		// Removal also clears the holder from the array where it was filed under key 7.
		store.removeViewHolder(holder)
		assertEquals(0, (store.jsonObjectSerializer as LongSparseArray<*>).size())
		assertNull(store.popFromLayoutStep(holder, 8))
	}

	@Test
	fun paddingListenerGetsFreshCopyAndToStrings() {
		val seen = ArrayList<Int>()
		val listener = JsonObjectWriter(0, ViewUtils.OnApplyWindowInsetsListener { _, insets, padding ->
			seen.add(padding.top)
			padding.top += 10
			insets
		}, ViewUtils.RelativePadding(1, 2, 3, 4))
		val view = View(RuntimeEnvironment.getApplication())
		// Each call hands the callback a fresh copy of the initial padding, so its +10 never
		// accumulates and both calls see top 2.
		repeat(2) { listener.onApplyWindowInsets(view, WindowInsetsCompat.CONSUMED) }
		assertEquals(listOf(2, 2), seen)
		val bounds = WindowInsetsAnimation.Bounds(Insets.of(1, 2, 3, 4).toPlatformInsets(), Insets.of(5, 6, 7, 8).toPlatformInsets())
		assertEquals("Bounds{lower=${Insets.of(1, 2, 3, 4)} upper=${Insets.of(5, 6, 7, 8)}}", JsonObjectWriter(bounds).toString())
		val variable = SolverVariable("v", SolverVariable.Type.UNKNOWN)
		// Nine zero weights, followed by the variable's own string.
		assertEquals("[ " + "0.0 ".repeat(9) + "] $variable", JsonObjectWriter(3, variable, null).toString())
	}
}
