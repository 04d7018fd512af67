/*
 * Adapts a two-argument key function to index-only lookup by reading items[index] first.
 */
package com.solnovia.app.ui.screens

class HalfSangamItemKey(
    private val key: (Int, Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
