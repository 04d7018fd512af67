package com.solnovia.app.ui.screens

/** Content type for an indexed item; no content type is assigned. */
internal class ItemsIndexedContentType(
    private val items: List<*>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // The read only bounds-checks the index. Every valid index returns null.
        items[index]
        return null
    }
}
