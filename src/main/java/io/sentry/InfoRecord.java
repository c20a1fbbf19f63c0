package io.sentry;

import androidx.core.util.Pools;
import androidx.core.view.NestedScrollingParentHelper;

/**
 * A view holder's layout record: flags say which of the pre- and post-layout infos it holds.
 * Records are pooled.
 */
public final class InfoRecord {
	public static final Pools.SimplePool<InfoRecord> sPool = new Pools.SimplePool<>(20);

	public int flags;
	public NestedScrollingParentHelper preInfo;
	public NestedScrollingParentHelper postInfo;

	public static InfoRecord obtain() {
		InfoRecord record = sPool.acquire();
		return record == null ? new InfoRecord() : record;
	}
}
