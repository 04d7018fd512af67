/*
 * Fetches one of four history lists from ApiService and publishes it as a HistoryUiState in the
 * matching StateFlow. loadHistory picks both the flow and the endpoint from its two flags and sets
 * Loading. It then maps the response body's list of maps into BidHistoryModel rows, filling absent
 * keys with defaults and splitting timestamps through parseDateTime. A non-success response, a
 * null body or a thrown exception ends in Error.
 */
package com.solnovia.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnovia.app.data.api.ApiService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class HistoryViewModel(private val apiService: ApiService) : ViewModel() {
    /**
     * All four flows start as an empty Success rather than Loading, so observers see an empty list
     * for a flag pair until loadHistory runs for it.
     */
    private val _bidState = MutableStateFlow<HistoryUiState>(HistoryUiState.Success(emptyList()))
    val bidState: StateFlow<HistoryUiState> = _bidState

    private val _winState = MutableStateFlow<HistoryUiState>(HistoryUiState.Success(emptyList()))
    val winState: StateFlow<HistoryUiState> = _winState

    private val _disawarBid = MutableStateFlow<HistoryUiState>(HistoryUiState.Success(emptyList()))
    val disawarBidState: StateFlow<HistoryUiState> = _disawarBid

    private val _disawarWin = MutableStateFlow<HistoryUiState>(HistoryUiState.Success(emptyList()))
    val disawarWinState: StateFlow<HistoryUiState> = _disawarWin

    /**
     * This is the same object as bidState, so it changes only on non-Disawar bid loads.
     */
    val uiState: StateFlow<HistoryUiState> = _bidState

    /**
     * Splits a raw timestamp on single spaces. Four or more tokens give the first three as the
     * date and the fourth plus any fifth as the time, so "a b c d e" becomes ("a b c", "d e"); tokens
     * past the fifth are dropped. Two tokens split one each. Any other count keeps the whole
     * string as the date with an empty time.
     */
    private fun parseDateTime(rawDate: String?): Pair<String, String> {
        val fullDate = rawDate ?: ""
        // Null and an empty string both give ("", "").
        if (fullDate.isEmpty()) return Pair("", "")
        try {
            // Consecutive spaces produce empty tokens that still count toward the size, so "a  b"
            // splits into three tokens and is kept whole as the date.
            val parts = fullDate.split(" ")
            if (parts.size >= 4) {
                val dateOnly = "${parts[0]} ${parts[1]} ${parts[2]}"
                val timeOnly = "${parts[3]}${if (parts.size > 4) " ${parts[4]}" else ""}"
                return Pair(dateOnly, timeOnly)
            } else if (parts.size == 2) {
                return Pair(parts[0], parts[1])
            }
            return Pair(fullDate, "")
        } catch (e: Exception) {
            return Pair(fullDate, "")
        }
    }

    /**
     * The flags isDisawar and isWinning choose one of four flow and endpoint pairs. Each load
     * writes only to its own flow, so the other three keep their last state.
     */
    fun loadHistory(phoneNumber: String, fromDate: String, toDate: String, isWinning: Boolean, isDisawar: Boolean) {
        // The flow is chosen before launch so that Loading, Success, Empty and Error all land on
        // the same flow. This `when` and the endpoint `when` below must keep matching branch
        // order.
        val stateFlow = when {
            isDisawar && isWinning -> _disawarWin
            isDisawar && !isWinning -> _disawarBid
            !isDisawar && isWinning -> _winState
            else -> _bidState
        }
        // Each call starts a new coroutine in viewModelScope, which is cancelled when the
        // ViewModel is cleared.
        viewModelScope.launch {
            // Loading replaces whatever list this flow held before.
            stateFlow.value = HistoryUiState.Loading
            try {
                val response = when {
                    isDisawar && isWinning -> apiService.getDisawarWinningHistory(phoneNumber, fromDate, toDate)
                    isDisawar && !isWinning -> apiService.getDisawarBidHistory(phoneNumber, fromDate, toDate)
                    !isDisawar && isWinning -> apiService.getWinningHistory(phoneNumber, fromDate, toDate)
                    else -> apiService.getBidHistory(phoneNumber, fromDate, toDate)
                }
                // A success status with a null body falls through to the Error branch.
                if (response.isSuccessful && response.body() != null) {
                    // If the body is not a Map, this cast throws and the catch below turns it into
                    // Error carrying the exception's message.
                    val data = response.body() as Map<String, Any>
                    
                    // The first non-null key wins. A missing key or a non-list value gives
                    // Empty, not Error.
                    val rawData = data["result"] ?: data["data"] ?: data["bid_history"]
                    // Every element must be a Map or the cast throws and ends in Error. A non-list
                    // value becomes an empty list.
                    val dataList = (rawData as? List<*>)?.map { it as Map<String, Any> } ?: emptyList()
                    
                    val list = dataList.map { item ->
                        val rawDate = item["date"]?.toString() ?: item["bidding_date"]?.toString() ?: item["created_at"]?.toString() ?: item["datetime"]?.toString() ?: item["tx_date"]?.toString()
                        val (date, time) = parseDateTime(rawDate)
                        
                        // Unified fallback for Game details
                        val gameName = item["games_name"]?.toString() ?: item["game_name"]?.toString() ?: item["game"]?.toString() ?: "-"
                        val gameType = item["games_type"]?.toString() ?: item["game_type"]?.toString() ?: "-"
                        // Used as the amount when the row has neither "points" nor
                        // "points_action".
                        val points = "0"
                        
                        // Disawar rows read "points" and the left and right digits, with panas and
                        // open or close digits fixed at "NA". Other rows read "points_action" and
                        // the open and close panas and digits, with left and right digits fixed at
                        // "NA".
                        if (isWinning) {
                            if (isDisawar) {
                                // The status comes from the item and defaults to "WIN". The
                                // winnings come from "win_amount".
                                BidHistoryModel(
                                    id = item["id"]?.toString() ?: "",
                                    gameName = gameName,
                                    gameType = gameType,
                                    session = item["session"]?.toString() ?: "NA",
                                    amount = item["points"]?.toString() ?: points,
                                    winAmount = item["win_amount"]?.toString() ?: "0",
                                    date = date,
                                    time = time,
                                    status = item["status"]?.toString() ?: "WIN",
                                    openPana = "NA",
                                    closePana = "NA",
                                    openDigit = "NA",
                                    closeDigit = "NA",
                                    leftDigit = item["left_digit"]?.toString() ?: "NA",
                                    rightDigit = item["right_digit"]?.toString() ?: "NA"
                                )
                            } else {
                                // The status is always "WIN" here, whatever the item's own status
                                // says. The winnings come from "winning_points".
                                BidHistoryModel(
                                    id = item["id"]?.toString() ?: "",
                                    gameName = gameName,
                                    gameType = gameType,
                                    session = item["session"]?.toString() ?: "NA",
                                    amount = item["points_action"]?.toString() ?: points,
                                    winAmount = item["winning_points"]?.toString() ?: "0",
                                    date = date,
                                    time = time,
                                    status = "WIN",
                                    openPana = item["open_pana"]?.toString() ?: "NA",
                                    closePana = item["close_pana"]?.toString() ?: "NA",
                                    openDigit = item["open_digit"]?.toString() ?: "NA",
                                    closeDigit = item["close_digit"]?.toString() ?: "NA",
                                    leftDigit = "NA",
                                    rightDigit = "NA"
                                )
                            }
                        } else {
                            // Bid rows never carry winnings, so winAmount is fixed at "0".
                            if (isDisawar) {
                                // The status defaults to "pending" when the item has none.
                                BidHistoryModel(
                                    id = item["id"]?.toString() ?: "",
                                    gameName = gameName,
                                    gameType = gameType,
                                    session = item["session"]?.toString() ?: "NA",
                                    amount = item["points"]?.toString() ?: points,
                                    winAmount = "0",
                                    date = date,
                                    time = time,
                                    status = item["status"]?.toString() ?: "pending",
                                    openPana = "NA",
                                    closePana = "NA",
                                    openDigit = "NA",
                                    closeDigit = "NA",
                                    leftDigit = item["left_digit"]?.toString() ?: "NA",
                                    rightDigit = item["right_digit"]?.toString() ?: "NA"
                                )
                            } else {
                                // This branch uses the same "pending" default as the Disawar bid
                                // rows, but reads the non-Disawar keys.
                                BidHistoryModel(
                                    id = item["id"]?.toString() ?: "",
                                    gameName = gameName,
                                    gameType = gameType,
                                    session = item["session"]?.toString() ?: "NA",
                                    amount = item["points_action"]?.toString() ?: points,
                                    winAmount = "0",
                                    date = date,
                                    time = time,
                                    status = item["status"]?.toString() ?: "pending",
                                    openPana = item["open_pana"]?.toString() ?: "NA",
                                    closePana = item["close_pana"]?.toString() ?: "NA",
                                    openDigit = item["open_digit"]?.toString() ?: "NA",
                                    closeDigit = item["close_digit"]?.toString() ?: "NA",
                                    leftDigit = "NA",
                                    rightDigit = "NA"
                                )
                            }
                        }
                    }
                    // A list that is empty after mapping gives Empty. For example, a body of
                    // {"result": []} or one without any of the three keys ends as Empty, not
                    // Error.
                    stateFlow.value = if (list.isEmpty()) HistoryUiState.Empty else HistoryUiState.Success(list)
                } else {
                    // The message is fixed, so the HTTP status code is not passed on.
                    stateFlow.value = HistoryUiState.Error("Failed to fetch history")
                }
            } catch (e: Exception) {
                // When an exception carries no message, "Network error" is used instead.
                stateFlow.value = HistoryUiState.Error(e.message ?: "Network error")
            }
        }
    }
}
