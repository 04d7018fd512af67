package com.example.matkaapp.ui.screens

/**
 * Maps a list index to the key of that item. An index outside items throws.
 */
class BidHistoryItemKeyLookup(key: (Any) -> Any?, private val items: List<Any>) : (Int) -> Any? {
    private val key: (Any) -> Any?

    public override fun invoke(index: Int): Any? {
        return key(items[index])
    }
    init {
        this.key = key
    }
}
