package io.github.peldeto.futon.core.util.ext

import kotlinx.coroutines.flow.MutableStateFlow

/** Sends a one-shot event: the receiver handles the value and sets the flow back to null. */
fun <T> MutableStateFlow<T?>.call(value: T) {
	this.value = value
}
