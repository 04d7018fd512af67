package com.solnovia.app.viewmodel

/** One bid or win row of the history screens, as HistoryViewModel reads it. */
data class BidHistoryModel(
    val id: String,
    val gameName: String,
    val gameType: String,
    val session: String,
    val amount: String,
    val winAmount: String,
    val date: String,
    val time: String,
    val status: String,
    val openPana: String,
    val closePana: String,
    val openDigit: String,
    val closeDigit: String,
    val leftDigit: String,
    val rightDigit: String
)
