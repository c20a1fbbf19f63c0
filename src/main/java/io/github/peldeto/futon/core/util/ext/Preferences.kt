/*
 * Enums are stored by constant name and read back by it; a missing or unknown name gives
 * defaultValue.
 */
package io.github.peldeto.futon.core.util.ext

import android.content.SharedPreferences

fun <E : Enum<E>> SharedPreferences.Editor.putEnumValue(key: String, value: E): SharedPreferences.Editor =
	putString(key, value.name)

inline fun <reified E : Enum<E>> SharedPreferences.getEnumValue(key: String, defaultValue: E): E =
	getString(key, null)?.let { name -> enumValues<E>().find { it.name == name } } ?: defaultValue
