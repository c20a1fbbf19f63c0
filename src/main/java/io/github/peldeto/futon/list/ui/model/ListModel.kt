package io.github.peldeto.futon.list.ui.model

/** An item of a list screen's content. */
interface ListModel
