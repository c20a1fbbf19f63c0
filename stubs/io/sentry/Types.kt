/*
 * Stand-ins for the error reporter's types that JsonObjectWriter names (the served library would
 * clash with this app's own io.sentry.JsonObjectWriter): what its callers use, nothing more.
 */
package io.sentry

/** Something that writes JSON; JsonObjectWriter is one. */
interface ObjectWriter

/** Receives the serializer's log output; no caller logs here. */
interface ILogger

/** The context of a sampling decision, carried by one JsonObjectWriter role. */
class SamplingContext

/**
 * Writes any value through a [JsonObjectWriter]: null, strings, numbers, booleans, characters,
 * maps (as objects), collections and arrays; anything else as its text. Values nested deeper than
 * [maxDepth] are written as null.
 */
class JsonObjectSerializer(private val maxDepth: Int) {

	private var depth = 0

	fun serialize(writer: JsonObjectWriter, logger: ILogger?, obj: Any?) {
		if (depth > maxDepth) {
			writer.value(null as String?)
			return
		}
		depth++
		try {
			when (obj) {
				null -> writer.value(null as String?)
				is String -> writer.value(obj)
				is Char -> writer.value(obj.toString())
				is Boolean -> writer.value(obj)
				is Number -> writer.value(obj as Number?)
				is Map<*, *> -> {
					writer.beginObject()
					for ((key, value) in obj) {
						writer.name(key.toString())
						serialize(writer, logger, value)
					}
					writer.endObject()
				}
				is Collection<*> -> serializeAll(writer, logger, obj)
				is Array<*> -> serializeAll(writer, logger, obj.asList())
				else -> writer.value(obj.toString())
			}
		} finally {
			depth--
		}
	}

	private fun serializeAll(writer: JsonObjectWriter, logger: ILogger?, items: Collection<*>) {
		val out = writer.jsonWriter as io.sentry.vendor.gson.stream.JsonWriter
		out.beginArray()
		for (item in items) serialize(writer, logger, item)
		out.endArray()
	}
}
