/*
 * Pairs a chapter completion mode with a percentage and a remaining-page count, and compares rules
 * by value across all three fields.
 */
package io.github.peldeto.futon.reader.domain;

import io.github.peldeto.futon.core.prefs.ChapterCompletionMode;

public final class ChapterCompletionRule {
	public final ChapterCompletionMode mode;
	public final int percentage;
	public final int pagesRemaining;

	public ChapterCompletionRule(ChapterCompletionMode mode, int percentage, int pagesRemaining) {
		this.mode = mode;
		this.percentage = percentage;
		this.pagesRemaining = pagesRemaining;
	}

	/**
	 * The same instance is equal at once. Otherwise every field must match, and the mode, an enum,
	 * is compared by reference.
	 */
	public boolean equals(Object other) {
		if (this != other) {
			if (other instanceof ChapterCompletionRule) {
				ChapterCompletionRule rule = (ChapterCompletionRule) other;
				if (this.mode == rule.mode && this.percentage == rule.percentage && this.pagesRemaining == rule.pagesRemaining) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	public int hashCode() {
		// Mixes the three fields with the factor 31. The mode is dereferenced here, so a rule with
		// a null mode cannot be hashed.
		return (this.mode.hashCode() * 31 + this.percentage) * 31 + this.pagesRemaining;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder("ChapterCompletionRule(mode=").append(this.mode).append(", percentage=");
		sb.append(this.percentage).append(", pagesRemaining=").append(this.pagesRemaining).append(")");
		return sb.toString();
	}
}
