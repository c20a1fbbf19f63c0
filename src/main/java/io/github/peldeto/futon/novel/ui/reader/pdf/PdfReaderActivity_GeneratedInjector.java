/*
 * Empty marker interface for the PDF reader activity's injector.
 */
package io.github.peldeto.futon.novel.ui.reader.pdf;

public interface PdfReaderActivity_GeneratedInjector {}
