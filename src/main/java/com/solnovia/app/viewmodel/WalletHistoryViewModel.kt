/*
 * Loads wallet history for a phone number and date range, and turns a loosely typed JSON map into
 * WalletHistoryModel rows exposed through uiState. loadHistory picks one of three endpoints by
 * history type and sets uiState to Loading. It then sets Error on a failed response or exception,
 * or Success with the parsed list. Each call cancels the job held in loadJob before starting its
 * own, so one load runs at a time. Each raw entry goes through field fallbacks, a credit/debit
 * decision, tab filtering and a date/time split before it is added.
 */
package com.solnovia.app.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnovia.app.data.api.ApiService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class WalletHistoryViewModel(private val apiService: ApiService) : ViewModel() {

    companion object {
        private const val TAG = "WalletHistoryVM"
    }

    /**
     * Starts as Loading, so observers see Loading before any call has finished.
     */
    private val _uiState = MutableStateFlow<WalletHistoryUiState>(WalletHistoryUiState.Loading)
    val uiState: StateFlow<WalletHistoryUiState> = _uiState
    /**
     * Holds the running load so the next call can cancel it; it is null until the first call.
     */
    private var loadJob: Job? = null

    fun loadHistory(phoneNumber: String, fromDate: String, toDate: String, historyType: String) {
        // Cancelling here stops an older, slower response from overwriting the state of a newer
        // request, for example after a quick tab switch.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Each call cancels the load before it, so the state is always set by the latest call.
            _uiState.value = WalletHistoryUiState.Loading
            try {
                Log.d(TAG, "loadHistory called: phone=$phoneNumber, from=$fromDate, to=$toDate, type=$historyType")

                // ── Call the correct API based on history type ──
                val response = when (historyType) {
                    "deposit" -> {
                        apiService.getDepositHistory(phoneNumber, fromDate, toDate)
                    }
                    "withdraw" -> {
                        apiService.getWithdrawHistory(phoneNumber, fromDate, toDate)
                    }
                    else -> {
                        // Any type other than "deposit" or "withdraw", including an empty string,
                        // uses the general wallet history endpoint.
                        apiService.getWalletHistory(phoneNumber, fromDate, toDate)
                    }
                }

                Log.d(TAG, "Response code: ${response.code()}, isSuccessful: ${response.isSuccessful()}")

                // A successful code with a null body is treated as a failure too, so the parsing
                // below can rely on a non-null body.
                if (!response.isSuccessful || response.body() == null) {
                    val errorBody = response.errorBody()?.string() ?: "No error body"
                    Log.e(TAG, "API error: code=${response.code()}, errorBody=$errorBody")
                    // The message carries only the HTTP code; the error body is logged but not
                    // shown.
                    _uiState.value = WalletHistoryUiState.Error("Failed to fetch history (${response.code()})")
                    return@launch
                }

                val body = response.body() as Map<String, Any>
                Log.d(TAG, "Response body keys: ${body.keys}")
                Log.d(TAG, "Response body: $body")

                // Entries are read from the "result" key, falling back to "data"
                val rawObj = body["result"] ?: body["data"]

                Log.d(TAG, "rawObj type: ${rawObj?.javaClass?.name}, value: $rawObj")

                // Anything other than a list, including a missing key, gives no entries and so an
                // empty Success; list items that are not maps are dropped.
                val rawList = if (rawObj is List<*>) rawObj.filterIsInstance<Map<*, *>>().map { item ->
                    // Normalize keys to String and null values to empty string
                    item.entries.associate { (k, v) -> k.toString() to (v ?: "") }
                } else emptyList()

                Log.d(TAG, "Parsed rawList size: ${rawList.size}")
                val transactions = mutableListOf<WalletHistoryModel>()

                for (item in rawList) {

                    // Each field tries a primary key and then an alternative; an amount missing
                    // under both keys becomes "0".
                    val points = (item["amount"]?.toString() ?: item["points"]?.toString() ?: "0")
                    val remarks = item["remark"]?.toString() ?: item["remarks"]?.toString() ?: ""
                    val rawType = item["trans_type"]?.toString() ?: item["type"]?.toString() ?: ""

                    // ── Determine credit/debit from field or remarks ──
                    val isCredit = when {
                        // An explicit sign on the amount wins over every other hint: "+50" is
                        // credit and "-50" is debit, whatever the type or remark says.
                        points.trim().startsWith("+") -> true
                        points.trim().startsWith("-") -> false
                        // The type is compared trimmed and in lower case, so "Credit " and
                        // "CREDIT" both count as credit.
                        rawType.lowercase().trim() in listOf("credit","1","+","add","deposit") -> true
                        rawType.lowercase().trim() in listOf("debit","0","-","subtract","withdraw") -> false
                        else -> {
                            val r = remarks.lowercase()
                            when {
                                // Credit words are checked before debit words, so a remark
                                // containing both, such as "refund of bid", counts as credit.
                                r.contains("added") || r.contains("bonus") || r.contains("win") ||
                                        r.contains("refund") || r.contains("upi") || r.contains("points added") -> true
                                r.contains("deduct") || r.contains("bid") || r.contains("withdraw") -> false
                                else -> {
                                    // Signs are stripped before parsing, so the value cannot be
                                    // negative and an unparsable amount reads as 0.0; this
                                    // fallback therefore marks the entry as credit.
                                    val cleanPts = points.replace("+","").replace("-","")
                                    (cleanPts.toDoubleOrNull() ?: 0.0) >= 0.0
                                }
                            }
                        }
                    }

                    // ── For deposit tab: ONLY show credit (positive) entries ──
                    if (historyType == "deposit" && !isCredit) continue

                    // ── For withdraw tab: mark every entry as debit ──
                    val finalIsCredit = if (historyType == "withdraw") false else isCredit

                    // ── Split raw datetime into date + time ──
                    val rawDt = item["date"]?.toString()
                        ?: item["datetime"]?.toString()
                        ?: item["created_at"]?.toString() ?: ""
                    // Without a space, the whole value becomes the date and the time stays empty;
                    // a missing value leaves both empty.
                    var date = ""; var time = ""
                    if (rawDt.contains(" ")) {
                        val parts = rawDt.split(" ")
                        // With more than two parts the first three form the date, otherwise only the first
                        val dateParts = if (parts.size > 2) 3 else 1
                        // Five parts "a b c d e" give the date "a b c" and the time "d e", while
                        // two parts "a b" give the date "a" and the time "b". Splitting is on
                        // single spaces, so doubled spaces add empty parts and shift the split.
                        date = parts.take(dateParts).joinToString(" ")
                        time = parts.drop(dateParts).joinToString(" ")
                    } else date = rawDt

                    // Signs are removed from the stored amount because isCredit carries the
                    // direction; "-50" is stored as "50".
                    val amountClean = points.replace("+","").replace("-","").trim()

                    // status defaults to "Pending" when the entry has none, and updatedAmount
                    // defaults to "0".
                    transactions.add(WalletHistoryModel(
                        amount = amountClean,
                        updatedAmount = item["updated_amount"]?.toString() ?: item["current_amount"]?.toString() ?: "0",
                        remark = remarks,
                        date = date,
                        time = time,
                        status = item["status"]?.toString() ?: "Pending",
                        isCredit = finalIsCredit,
                        message = item["message"]?.toString() ?: ""
                    ))
                }
                Log.d(TAG, "Final transactions count: ${transactions.size}")
                // Entries keep the server's order. On the deposit tab debit entries were already
                // skipped, and on the withdraw tab every entry is marked debit.
                _uiState.value = WalletHistoryUiState.Success(transactions)
            } catch (e: Exception) {
                // Rethrowing cancellation lets a job that is cancelled by a newer call, or by the
                // view model's scope, end without writing Error over the newer state.
                if (e is CancellationException) throw e
                Log.e(TAG, "Exception in loadHistory", e)
                // Exceptions without a message show the generic text instead.
                _uiState.value = WalletHistoryUiState.Error(e.message ?: "Network error")
            }
        }
    }
}
