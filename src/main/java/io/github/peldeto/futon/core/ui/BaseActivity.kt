/*
 * Base for activities with a view binding: it injects before super.onCreate, keeps the binding set
 * through setContentView, sends window insets to an overridable hook, and shows a view model's
 * errors as toasts.
 */
package io.github.peldeto.futon.core.ui

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import io.github.peldeto.futon.core.BaseApp
import io.github.peldeto.futon.core.`DaggerBaseApp_HiltComponents_SingletonC$ActivityCImpl`
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

abstract class BaseActivity<B : ViewBinding> : AppCompatActivity() {

	lateinit var viewBinding: B

	override fun onCreate(savedInstanceState: Bundle?) {
		// Fields are set before super.onCreate, which may already restore fragments.
		inject()
		super.onCreate(savedInstanceState)
	}

	/** Sets the activity's injected fields; the Hilt_ subclasses override it. */
	open fun inject() = Unit

	/**
	 * Builds a new component per call, around the singleton that BaseApp.onCreate builds.
	 */
	fun generatedComponent(): Any =
		`DaggerBaseApp_HiltComponents_SingletonC$ActivityCImpl`((application as BaseApp).singletonC)

	fun setContentView(binding: B) {
		viewBinding = binding
		super.setContentView(binding.root)
		ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets -> onApplyWindowInsets(v, insets) }
	}

	/** Shows each error a loading job of [viewModel] ends with as a toast. */
	fun showErrors(viewModel: BaseViewModel) = lifecycleScope.launch {
		// The error is reset to null after each toast so it isn't shown again. StateFlow keeps
		// only the latest value, so errors set in quick succession can show as one.
		viewModel.onError.filterNotNull().collect {
			Toast.makeText(this@BaseActivity, it.message ?: it.toString(), Toast.LENGTH_LONG).show()
			viewModel.onError.value = null
		}
	}

	open fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat = insets
}
