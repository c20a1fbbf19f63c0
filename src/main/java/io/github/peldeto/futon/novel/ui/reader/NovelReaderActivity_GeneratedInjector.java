/*
 * Empty marker interface for the novel reader activity's injector.
 */
package io.github.peldeto.futon.novel.ui.reader;

public interface NovelReaderActivity_GeneratedInjector {}
