package io.github.peldeto.futon.novel.data.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.LruCache;

import java.io.File;

/**
 * Wraps PdfRenderer with a per-page bitmap cache; all renderer access goes through lock. If
 * opening fails, renderer stays null, so getPageCount() returns 0 and renderPage() returns null.
 */
public final class PdfRendererHelper implements AutoCloseable {

	public final LruCache<Integer, Bitmap> bitmapCache;
	public final Object lock = new Object();

	public ParcelFileDescriptor pfd;
	public PdfRenderer renderer;

	public PdfRendererHelper(File file) {
		// Cache size based on 1/8th of app memory
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
		bitmapCache = new BitmapCache(Math.max(cacheSize, 1024));

		try {
			pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
			// If this throws after pfd was opened, pfd stays assigned and close() still releases
			// it.
			renderer = new PdfRenderer(pfd);
		} catch (Exception e) {
			// Error handled via null renderer check
		}
	}

	public PdfRendererHelper(Context context, Uri uri) {
		// Cache size based on 1/8th of app memory
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
		bitmapCache = new BitmapCache(Math.max(cacheSize, 1024));

		try {
			pfd = context.getContentResolver().openFileDescriptor(uri, "r");
			// openFileDescriptor can return null, which leaves renderer null.
			if (pfd != null) {
				renderer = new PdfRenderer(pfd);
			}
		} catch (Exception e) {
			// Error handled via null renderer check
		}
	}

	public int getPageCount() {
		synchronized (lock) {
			return renderer != null ? renderer.getPageCount() : 0;
		}
	}

	/**
	 * Returns a cached bitmap whenever it is at least targetWidth wide, so the result may be wider
	 * than requested. Returns null for a bad index, a closed renderer or a failed render.
	 */
	public Bitmap renderPage(int pageIndex, int targetWidth) {
		// First check if we have at least a scaled version in cache
		Bitmap cached = bitmapCache.get(pageIndex);
		if (cached != null && cached.getWidth() >= targetWidth) {
			return cached;
		}

		// PdfRenderer allows only one open page at a time, so opening and rendering must stay
		// serialized.
		synchronized (lock) {
			// Check cache again inside lock in case another thread rendered it
			cached = bitmapCache.get(pageIndex);
			if (cached != null && cached.getWidth() >= targetWidth) {
				return cached;
			}

			if (renderer == null || pageIndex < 0 || pageIndex >= renderer.getPageCount()) {
				return null;
			}

			PdfRenderer.Page page = null;
			try {
				page = renderer.openPage(pageIndex);
				// Height keeps the page aspect ratio. For example, a 612x792 page at targetWidth
				// 1224 gives scale 2.0 and height 1584.
				float scale = (float) targetWidth / page.getWidth();
				int targetHeight = (int) (page.getHeight() * scale);

				// createBitmap rejects a zero height. A targetWidth of zero or less throws here
				// and ends in null.
				Bitmap bitmap = Bitmap.createBitmap(targetWidth, Math.max(targetHeight, 1), Bitmap.Config.ARGB_8888);
				page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

				// Overwrites any narrower bitmap cached for this page.
				bitmapCache.put(pageIndex, bitmap);
				return bitmap;
			} catch (Exception e) {
				// Error handled via return null
				return null;
			} finally {
				// The page must be closed before another can be opened.
				if (page != null) {
					page.close();
				}
			}
		}
	}

	@Override
	public void close() {
		synchronized (lock) {
			try {
				// Trimming to -1 evicts every cached page before the renderer is released.
				bitmapCache.trimToSize(-1);
				if (renderer != null) {
					renderer.close();
				}
				// Fields are nulled so a repeated close() does nothing.
				renderer = null;
				if (pfd != null) {
					pfd.close();
				}
				pfd = null;
			} catch (Exception e) {
				// Ignore
			}
		}
	}

	/** Page bitmaps by index, counted in KB. */
	static final class BitmapCache extends LruCache<Integer, Bitmap> {
		BitmapCache(int maxSizeKb) {
			super(maxSizeKb);
		}

		@Override
		protected int sizeOf(Integer key, Bitmap value) {
			return value.getByteCount() / 1024;
		}
	}
}
