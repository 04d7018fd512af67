/*
 * Supplies a key function that ignores its argument and returns null for every item.
 */
package com.example.matkaapp.ui.screens

object BidHistoryItemKeyDefault : (Any) -> Any? {
    override fun invoke(item: Any): Any? {
        return null
    }
}
