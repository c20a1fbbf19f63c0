/*
 * Stand-in for the device's PDF renderer (android.graphics.pdf.PdfRenderer and its Page), which
 * does not run under Robolectric: a Robolectric shadow, set for all tests in robolectric.properties,
 * that parses and draws the document with Apache PDFBox and copies the pixels into the Bitmap.
 */
package io.github.peldeto.futon.stubs;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

	@RealObject
	PdfRenderer realRenderer;

	PDDocument document;

	/** Reads the whole document from the descriptor; a file that is no PDF throws IOException. */
	@Implementation
	protected void __constructor__(ParcelFileDescriptor input) throws IOException {
		document = Loader.loadPDF(new FileInputStream(input.getFileDescriptor()).readAllBytes());
	}

	@Implementation
	protected int getPageCount() {
		return document.getNumberOfPages();
	}

	@Implementation
	protected PdfRenderer.Page openPage(int index) throws ReflectiveOperationException {
		Constructor<PdfRenderer.Page> page = PdfRenderer.Page.class.getDeclaredConstructor(PdfRenderer.class, int.class);
		page.setAccessible(true);
		return page.newInstance(realRenderer, index);
	}

	@Implementation
	protected void close() throws IOException {
		document.close();
	}

	@Implementation
	protected void finalize() {
	}

	@Implements(PdfRenderer.Page.class)
	public static class ShadowPage {

		PDDocument document;
		int index;
		PDRectangle box;

		@Implementation
		protected void __constructor__(PdfRenderer renderer, int index) {
			document = ((ShadowPdfRenderer) Shadow.extract(renderer)).document;
			this.index = index;
			box = document.getPage(index).getCropBox();
		}

		@Implementation
		protected int getIndex() {
			return index;
		}

		/** The size in points (1/72 inch), as the device gives it. */
		@Implementation
		protected int getWidth() {
			return (int) box.getWidth();
		}

		@Implementation
		protected int getHeight() {
			return (int) box.getHeight();
		}

		/** Draws the whole page scaled to fill the bitmap (its callers pass no clip or transform). */
		@Implementation
		protected void render(Bitmap bitmap, Rect clip, Matrix transform, int mode) throws IOException {
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g = image.createGraphics();
			g.scale(w / box.getWidth(), h / box.getHeight());
			new PDFRenderer(document).renderPageToGraphics(index, g);
			g.dispose();
			bitmap.setPixels(image.getRGB(0, 0, w, h, null, 0, w), 0, w, 0, 0, w, h);
		}

		@Implementation
		protected void close() {
		}

		@Implementation
		protected void finalize() {
		}
	}
}
