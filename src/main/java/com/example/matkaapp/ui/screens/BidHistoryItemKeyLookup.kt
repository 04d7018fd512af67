/*
 * Turns a per-item key function into an index lookup over the items list.
 */
package com.example.matkaapp.ui.screens

class BidHistoryItemKeyLookup(private val key: (Any) -> Any?, private val items: List<Any>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
