/*
 * Stand-in for the error reporter's vendored JSON stream writer (the served library keeps these
 * members private, and its own JsonObjectWriter would clash with this app's): a working writer
 * whose state JsonObjectWriter drives directly through the public members below.
 */
package io.sentry.vendor.gson.stream

import java.io.Writer

/**
 * Keeps one scope code per open array, object or document on a stack, and writes commas,
 * separators and indentation from the code on top.
 */
class JsonWriter(@JvmField val out: Writer) {

	@JvmField var stack = IntArray(32)
	@JvmField var stackSize = 0
	@JvmField var indent: String? = null
	@JvmField var separator = ":"
	@JvmField var lenient = false
	@JvmField var deferredName: String? = null

	init {
		push(EMPTY_DOCUMENT)
	}

	private fun push(scope: Int) {
		if (stackSize == stack.size) stack = stack.copyOf(stackSize * 2)
		stack[stackSize++] = scope
	}

	private fun peek(): Int {
		check(stackSize != 0) { "JsonWriter is closed." }
		return stack[stackSize - 1]
	}

	private fun newline() {
		val indent = indent ?: return
		out.write("\n")
		repeat(stackSize - 1) { out.write(indent) }
	}

	fun writeDeferredName() {
		val name = deferredName ?: return
		when (peek()) {
			NONEMPTY_OBJECT -> out.write(','.code)
			EMPTY_OBJECT -> Unit
			else -> throw IllegalStateException("Nesting problem.")
		}
		newline()
		stack[stackSize - 1] = DANGLING_NAME
		string(name)
		deferredName = null
	}

	fun beforeValue() {
		when (peek()) {
			NONEMPTY_DOCUMENT -> check(lenient) { "JSON must have only one top-level value." }
			EMPTY_DOCUMENT -> stack[stackSize - 1] = NONEMPTY_DOCUMENT
			EMPTY_ARRAY -> {
				stack[stackSize - 1] = NONEMPTY_ARRAY
				newline()
			}
			NONEMPTY_ARRAY -> {
				out.write(','.code)
				newline()
			}
			DANGLING_NAME -> {
				out.write(separator)
				stack[stackSize - 1] = NONEMPTY_OBJECT
			}
			else -> throw IllegalStateException("Nesting problem.")
		}
	}

	fun beginArray() {
		writeDeferredName()
		beforeValue()
		push(EMPTY_ARRAY)
		out.write('['.code)
	}

	fun endArray() = close(']', EMPTY_ARRAY, NONEMPTY_ARRAY)

	/** Pops the scope opened by [empty] (or [nonempty] once it holds a value) and writes [bracket]. */
	fun close(bracket: Char, empty: Int, nonempty: Int) {
		val context = peek()
		check(context == empty || context == nonempty) { "Nesting problem." }
		check(deferredName == null) { "Dangling name: $deferredName" }
		stackSize--
		if (context == nonempty) newline()
		out.write(bracket.code)
	}

	fun nullValue() {
		writeDeferredName()
		beforeValue()
		out.write("null")
	}

	fun string(value: String) {
		out.write('"'.code)
		for (c in value) {
			when {
				c == '"' || c == '\\' -> out.write("\\$c")
				c == '\n' -> out.write("\\n")
				c == '\r' -> out.write("\\r")
				c == '\t' -> out.write("\\t")
				c < ' ' || c == '\u2028' || c == '\u2029' -> out.write("\\u%04x".format(c.code))
				else -> out.write(c.code)
			}
		}
		out.write('"'.code)
	}

	private companion object {
		const val EMPTY_ARRAY = 1
		const val NONEMPTY_ARRAY = 2
		const val EMPTY_OBJECT = 3
		const val DANGLING_NAME = 4
		const val NONEMPTY_OBJECT = 5
		const val EMPTY_DOCUMENT = 6
		const val NONEMPTY_DOCUMENT = 7
	}
}
