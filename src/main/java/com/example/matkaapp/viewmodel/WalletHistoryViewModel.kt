/*
 * Fetches a phone number's wallet, deposit or withdraw history for a date range and publishes it
 * as Loading, Success or Error through a StateFlow. loadHistory sets the state to Loading and
 * picks one of three ApiService calls by historyType. It then reads the list under "result" or
 * "data" in the map body and turns each entry into a WalletHistoryModel, deciding credit or debit
 * along the way. Each call launches its own coroutine in viewModelScope, and earlier calls are not
 * cancelled, so whichever finishes last sets the state.
 */
package com.example.matkaapp.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.matkaapp.data.api.ApiService
import com.solnovia.app.viewmodel.WalletHistoryModel
import com.solnovia.app.viewmodel.WalletHistoryUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class WalletHistoryViewModel(private val apiService: ApiService) : ViewModel() {

    private val _uiState = MutableStateFlow<WalletHistoryUiState>(WalletHistoryUiState.Loading)
    /**
     * Read-only view of the state; it holds Loading before any call completes.
     */
    val uiState: StateFlow<WalletHistoryUiState> = _uiState

    companion object {
        private const val TAG = "WalletHistoryVM"
    }

    fun loadHistory(phoneNumber: String, fromDate: String, toDate: String, historyType: String) {
        viewModelScope.launch {
            _uiState.value = WalletHistoryUiState.Loading
            try {
                Log.d(TAG, "loadHistory called: phone=$phoneNumber, from=$fromDate, to=$toDate, type=$historyType")
                // Any historyType other than "deposit" or "withdraw" uses the general wallet
                // history call.
                val response = when (historyType) {
                    "deposit" -> apiService.getDepositHistory(phoneNumber, fromDate, toDate)
                    "withdraw" -> apiService.getWithdrawHistory(phoneNumber, fromDate, toDate)
                    else -> apiService.getWalletHistory(phoneNumber, fromDate, toDate)
                }

                Log.d(TAG, "Response code: ${response.code()}, isSuccessful: ${response.isSuccessful}")

                if (response.isSuccessful && response.body() != null) {
                    // An unchecked cast: a body that is not a Map throws here, and the catch below
                    // turns that into an Error state.
                    val map = response.body() as Map<String, Any>
                    Log.d(TAG, "Response body keys: ${map.keys}")
                    Log.d(TAG, "Response body: $map")

                    // "result" is preferred over "data". If neither key exists, rawObj is null, so
                    // the outcome is Success with an empty list rather than Error.
                    val rawObj = map["result"] ?: map["data"]
                    Log.d(TAG, "rawObj type: ${rawObj?.javaClass?.name}, value: $rawObj")

                    // Elements that are not maps are dropped. Null values become "", so a
                    // present-but-null "amount" yields "" and never falls through to "points"
                    // below.
                    val rawList: List<Map<String, Any>> = when (rawObj) {
                        is List<*> -> rawObj.filterIsInstance<Map<*, *>>().map { m ->
                            m.entries.associate { e -> e.key.toString() to (e.value ?: "") }
                        }
                        else -> emptyList()
                    }

                    Log.d(TAG, "Parsed rawList size: ${rawList.size}")

                    val transactions = rawList.mapNotNull { item ->
                        val amtStr = item["amount"]?.toString()
                            ?: item["points"]?.toString()
                            ?: "0"
                        val remark = item["remark"]?.toString()
                            ?: item["remarks"]?.toString()
                            ?: ""
                        val type = item["trans_type"]?.toString()
                            ?: item["type"]?.toString()
                            ?: ""

                        // Checks run in order: a sign prefix beats type, type beats remark, and
                        // credit keywords beat debit ones. So amount "-50" with type "credit" is a
                        // debit, and a remark containing both "bid" and "refund" is a credit.
                        val isCredit = when {
                            amtStr.trim().startsWith("+") -> true
                            amtStr.trim().startsWith("-") -> false
                            type.lowercase().trim() in listOf("credit", "1", "+", "add", "deposit") -> true
                            type.lowercase().trim() in listOf("debit", "0", "-", "subtract", "withdraw") -> false
                            // Smart fallback: infer from remark text
                            remark.lowercase().let {
                                it.contains("added") ||
                                it.contains("bonus") ||
                                it.contains("win") ||
                                it.contains("refund") ||
                                it.contains("upi") ||
                                it.contains("points added")
                            } -> true
                            remark.lowercase().let {
                                it.contains("deduct") ||
                                it.contains("bid") ||
                                it.contains("withdraw")
                            } -> false
                            else -> {
                                // Both signs are stripped first, so ordinary numbers and
                                // unparsable text (read as 0.0) both end up as credit.
                                val amtVal = amtStr.replace("+", "").replace("-", "").toDoubleOrNull() ?: 0.0
                                amtVal >= 0.0
                            }
                        }

                        // The deposit view keeps only credits; returning null makes mapNotNull
                        // drop debit rows.
                        if (historyType == "deposit" && !isCredit) return@mapNotNull null
                        // The withdraw view marks every kept row as debit, whatever was inferred
                        // above.
                        val effectiveIsCredit = if (historyType == "withdraw") false else isCredit

                        val fullDate = item["date"]?.toString()
                            ?: item["datetime"]?.toString()
                            ?: item["created_at"]?.toString()
                            ?: ""

                        // More than two space-separated parts: first three are the date, the rest the time;
                        // otherwise the first part is the date
                        var datePart = fullDate
                        var timePart = ""
                        if (fullDate.contains(" ")) {
                            val parts = fullDate.split(" ")
                            // For example, a five-part value gives its first three parts as the
                            // date and the last two as the time. A two-part value gives one part
                            // each.
                            val dateCount = if (parts.size > 2) 3 else 1
                            datePart = parts.take(dateCount).joinToString(" ")
                            timePart = parts.drop(dateCount).joinToString(" ")
                        }

                        // Every + and - is removed, so the shown amount is unsigned and direction
                        // lives only in isCredit.
                        val cleanAmount = amtStr.replace("+", "").replace("-", "").trim()

                        // Missing fields get defaults: updated amount "0", status "Pending", and
                        // an empty message.
                        WalletHistoryModel(
                            amount = cleanAmount,
                            updatedAmount = item["updated_amount"]?.toString()
                                ?: item["current_amount"]?.toString()
                                ?: "0",
                            remark = remark,
                            date = datePart,
                            time = timePart,
                            status = item["status"]?.toString() ?: "Pending",
                            isCredit = effectiveIsCredit,
                            message = item["message"]?.toString() ?: ""
                        )
                    }

                    Log.d(TAG, "Final transactions count: ${transactions.size}")
                    _uiState.value = WalletHistoryUiState.Success(transactions)

                } else {
                    // The error body is read only for the log; the UI message carries just the
                    // HTTP code.
                    val errorBody = response.errorBody()?.string() ?: "No error body"
                    Log.e(TAG, "API error: code=${response.code()}, errorBody=$errorBody")
                    _uiState.value = WalletHistoryUiState.Error("Failed to fetch history (${response.code()})")
                }

            } catch (e: Exception) {
                Log.e(TAG, "Exception in loadHistory", e)
                // Network failures and parsing exceptions both end here, and the exception message
                // is shown when one exists.
                _uiState.value = WalletHistoryUiState.Error(e.message ?: "Network error")
            }
        }
    }
}
