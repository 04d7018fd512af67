package com.solnovia.app.viewmodel

/** One passbook, deposit or withdraw row, as WalletHistoryViewModel reads it. */
data class WalletHistoryModel(
    val amount: String,
    val updatedAmount: String,
    val remark: String,
    val date: String,
    val time: String,
    val status: String,
    val isCredit: Boolean,
    val message: String
)
