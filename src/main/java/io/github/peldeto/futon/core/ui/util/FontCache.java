/*
 * Keeps one static concurrent map shared process-wide by every caller.
 */
package io.github.peldeto.futon.core.ui.util;

import java.util.concurrent.ConcurrentHashMap;

public abstract class FontCache {
    public static final ConcurrentHashMap cache = new ConcurrentHashMap<>();
}
