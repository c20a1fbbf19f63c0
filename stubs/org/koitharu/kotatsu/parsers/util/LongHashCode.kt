/*
 * Stand-in for the parser library's string hash (outside code that no registry here serves):
 * a stable 64-bit hash, so the same key always gives the same id.
 */
package org.koitharu.kotatsu.parsers.util

fun String.longHashCode(): Long {
	var h = 1125899906842597L
	for (c in this) {
		h = 31 * h + c.code
	}
	return h
}
