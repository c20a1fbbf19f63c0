package io.github.peldeto.futon.core.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

abstract class BaseViewModel : ViewModel() {

	fun launchJob(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
		viewModelScope.launch(context, block = block)

	fun launchLoadingJob(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
		launchJob(context, block)

	companion object {

		@JvmStatic
		fun `launchJob$default`(vm: BaseViewModel, context: CoroutineContext, block: suspend CoroutineScope.() -> Unit, mask: Int) =
			vm.launchJob(context, block)
	}
}
