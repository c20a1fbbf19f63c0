/*
 * A File from a file-scheme Uri's path; other schemes give null.
 */
package io.github.peldeto.futon.core.util.ext

import android.net.Uri
import java.io.File

fun Uri.isFileUri() = scheme == "file"

fun Uri.toFileOrNull() = if (isFileUri()) path?.let(::File) else null
