package io.github.peldeto.futon.core.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.CoroutineContext

abstract class BaseViewModel : ViewModel() {

	/** How many loading jobs run now; a screen shows its progress while above 0. */
	val loadingCounter = MutableStateFlow(0)

	/** The error the last failed loading job ended with, until a screen has shown it. */
	val onError = MutableStateFlow<Throwable?>(null)

	fun launchJob(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
		viewModelScope.launch(context, block = block)

	fun launchLoadingJob(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
		viewModelScope.launch(context) {
			loadingCounter.update { it + 1 }
			try {
				block()
			} catch (e: CancellationException) {
				throw e
			} catch (e: Throwable) {
				onError.value = e
			} finally {
				loadingCounter.update { it - 1 }
			}
		}
}
