/*
 * Returns a StateFlow's current value, throwing IllegalStateException when that value is null.
 */
package io.github.peldeto.futon.core.util.ext;

import kotlinx.coroutines.flow.StateFlow;

public final class FlowKt {

	public static <T> T requireValue(StateFlow<? extends T> flow) {
		T value = flow.getValue();
		if (value == null) {
			throw new IllegalStateException("StateFlow has no value");
		}
		return value;
	}
}
