package io.github.peldeto.futon.core

import android.app.Application
import dagger.hilt.internal.GeneratedComponentManager

class BaseApp : Application(), GeneratedComponentManager<Any> {

	/** The singleton component, built once per process; screens inject from it. */
	lateinit var singletonC: `DaggerBaseApp_HiltComponents_SingletonC$SingletonCImpl`

	override fun onCreate() {
		super.onCreate()
		singletonC = `DaggerBaseApp_HiltComponents_SingletonC$SingletonCImpl`(this)
	}

	override fun generatedComponent(): Any = singletonC
}
