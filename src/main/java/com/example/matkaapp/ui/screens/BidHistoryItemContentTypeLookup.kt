/*
 * Turns a per-item content-type function into an index lookup; an index outside items throws from
 * the list access.
 */
package com.example.matkaapp.ui.screens

class BidHistoryItemContentTypeLookup(private val contentType: (Any) -> Any?, private val items: List<Any>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
