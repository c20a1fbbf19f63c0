/*
 * Empty marker type, cast from the fragment's component during injection.
 */
package io.github.peldeto.futon.novel.ui.local;

public interface NovelLocalListFragment_GeneratedInjector {}
