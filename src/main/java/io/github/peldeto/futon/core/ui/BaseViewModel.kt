package io.github.peldeto.futon.core.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

abstract class BaseViewModel : ViewModel() {

	/** True while a job started by [launchLoadingJob] runs. */
	val isLoading = MutableStateFlow(false)

	fun launchJob(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
		viewModelScope.launch(context, block = block)

	fun launchLoadingJob(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
		viewModelScope.launch(context) {
			isLoading.value = true
			try {
				block()
			} finally {
				isLoading.value = false
			}
		}

	companion object {

		@JvmStatic
		fun `launchJob$default`(vm: BaseViewModel, context: CoroutineContext, block: suspend CoroutineScope.() -> Unit, mask: Int) =
			vm.launchJob(context, block)
	}
}
