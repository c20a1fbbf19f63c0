package io.github.peldeto.futon.core.prefs;

/**
 * How a chapter counts as completed: by the percentage read or by the pages left.
 */
public enum ChapterCompletionMode {
	PERCENTAGE,
	PAGES_REMAINING,
}
