/*
 * Reading-stats time windows with their span in days; ALL spans Int.MAX_VALUE days.
 */
package io.github.peldeto.futon.stats.domain

enum class StatsPeriod(val days: Int) {
	DAY(1), WEEK(7), MONTH(30), MONTHS_3(90), ALL(Int.MAX_VALUE)
}
