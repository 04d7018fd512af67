/*
 * One bid record; every field, points included, is kept as text.
 */
package com.solnovia.app.viewmodel

data class BidEntry(
    val digit: String,
    val points: String,
    val session: String,
    val gameType: String
)
