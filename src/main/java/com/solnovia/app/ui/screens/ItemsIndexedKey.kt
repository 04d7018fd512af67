package com.solnovia.app.ui.screens

/** Maps a list index to the key computed from that index and its item. */
internal class ItemsIndexedKey(
    private val key: Function2<Int, Any?, Any>,
    private val items: List<*>
) : Function1<Int, Any> {
    /**
     * items[index] throws on an out-of-range index. The key function gets both index and item.
     */
    override fun invoke(index: Int): Any {
        return key.invoke(index, items[index])
    }
}
