/*
 * Keeps a list of pending bids and a submission status, each exposed as a read-only StateFlow.
 * addBid, removeBid and clearBids replace the list with a new copy so collectors see each change.
 * submitBids reads the list, sets Loading, and turns every bid into a map of request fields in one
 * of two layouts chosen by isDisawar. It then sends the maps through setDisawarBid or setBid. A
 * response whose "success" prints as "1" sets Success and empties the list; any other reply or a
 * failure sets Error and keeps the bids.
 */
package com.example.matkaapp.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.matkaapp.data.api.GameRepository
import com.solnovia.app.viewmodel.BidEntry
import com.solnovia.app.viewmodel.BiddingState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class BiddingViewModel(private val repository: GameRepository) : ViewModel() {

    private val _pendingBids = MutableStateFlow<List<BidEntry>>(emptyList())
    val pendingBids: StateFlow<List<BidEntry>> = _pendingBids

    private val _biddingState = MutableStateFlow<BiddingState>(BiddingState.Idle)
    val biddingState: StateFlow<BiddingState> = _biddingState

    fun addBid(digit: String, points: String, session: String, gameType: String) {
        // A new list is assigned rather than the old one changed in place, because a StateFlow
        // emits only when the new value is unequal to the current one.
        val currentList = _pendingBids.value.toMutableList()
        currentList.add(BidEntry(digit, points, session, gameType))
        _pendingBids.value = currentList
    }

    fun removeBid(index: Int) {
        val currentList = _pendingBids.value.toMutableList()
        // An index outside the list is ignored with no state change; on a three-bid list, index 3
        // does nothing.
        if (index >= 0 && index < currentList.size) {
            currentList.removeAt(index)
            _pendingBids.value = currentList
        }
    }
    
    fun clearBids() {
        _pendingBids.value = emptyList()
        // Resetting to Idle here also clears any Success or Error message still shown.
        _biddingState.value = BiddingState.Idle
    }

    fun submitBids(phoneNumber: String, gameName: String, isDisawar: Boolean = false) {
        // An empty list fails at once, without starting a coroutine or calling the repository.
        if (_pendingBids.value.isEmpty()) {
            _biddingState.value = BiddingState.Error("No bids to submit")
            return
        }

        viewModelScope.launch {
            _biddingState.value = BiddingState.Loading
            
            val bidData = _pendingBids.value.map { bid ->
                if (isDisawar) {
                    // For Jodi, a digit of "47" gives left_digit "4" and right_digit "7". Any
                    // other length leaves both empty. Points that don't parse, such as "abc", are
                    // sent as 0.
                    mapOf(
                        "points_action" to (bid.points.toIntOrNull() ?: 0),
                        "phone_number" to phoneNumber,
                        "game_name" to gameName,
                        "game_type" to when(bid.gameType) {
                                "Left Digit" -> "left"
                                "Right Digit" -> "right"
                                "Jodi" -> "jodi"
                                else -> bid.gameType.lowercase()
                            },
                        "left_digit" to when(bid.gameType) {
                                "Left Digit" -> bid.digit
                                "Jodi" -> if (bid.digit.length == 2) bid.digit[0].toString() else ""
                                else -> ""
                            },
                        "right_digit" to when(bid.gameType) {
                                "Right Digit" -> bid.digit
                                "Jodi" -> if (bid.digit.length == 2) bid.digit[1].toString() else ""
                                else -> ""
                            }
                    )
                } else {
                    // Determine fields based on Game Type and Digit content
                    val gt = bid.gameType.lowercase()
                    // These are substring checks on the lowercased type, and the digit test runs
                    // first. A type containing both "digit" and "pana" therefore takes the
                    // single-digit path. A type matching no branch sends all four fields empty.
                    val isSingleDigit = gt.contains("digit") || gt == "jodi" || gt.contains("even") || gt.contains("bracket")
                    val isPana = gt.contains("pana") || gt.contains("sp dp tp")
                    
                    var openDigit = ""
                    var closeDigit = ""
                    var openPana = ""
                    var closePana = ""
                    
                    if (isSingleDigit) {
                        // Any session other than "open" (in any case) fills the close side.
                        if (bid.session.lowercase() == "open") openDigit = bid.digit else closeDigit = bid.digit
                    } else if (isPana) {
                        if (bid.session.lowercase() == "open") openPana = bid.digit else closePana = bid.digit
                    } else if (gt.contains("half sangam a")) {
                        // "openPana-closeDigit"
                        val parts = bid.digit.split("-")
                        // "123-4" gives openPana "123" and closeDigit "4". A missing part becomes
                        // empty through getOrNull, and parts after the second are dropped.
                        openPana = parts.getOrNull(0) ?: ""
                        closeDigit = parts.getOrNull(1) ?: ""
                    } else if (gt.contains("half sangam b")) {
                        // "closePana-openDigit"
                        val parts = bid.digit.split("-")
                        closePana = parts.getOrNull(0) ?: ""
                        openDigit = parts.getOrNull(1) ?: ""
                    } else if (gt.contains("full sangam")) {
                        // "openPana-closePana"
                        val parts = bid.digit.split("-")
                        openPana = parts.getOrNull(0) ?: ""
                        closePana = parts.getOrNull(1) ?: ""
                    }

                    // Points go as the raw string here, unlike the Int in the other layout.
                    mapOf(
                        "points_action" to bid.points,
                        "phone_number" to phoneNumber,
                        "game_name" to gameName,
                        "game_type" to bid.gameType,
                        "session" to bid.session,
                        "open_digit" to openDigit,
                        "close_digit" to closeDigit,
                        "open_pana" to openPana,
                        "close_pana" to closePana
                    )
                }
            }

            val result = if (isDisawar) repository.setDisawarBid(bidData) else repository.setBid(bidData)

            result.onSuccess { resp ->
                if (resp["success"]?.toString() == "1") {
                    _biddingState.value = BiddingState.Success("Bids submitted successfully!")
                    _pendingBids.value = emptyList()
                } else {
                    // The server's "msg" is shown when present; otherwise a fixed fallback is
                    // used.
                    _biddingState.value = BiddingState.Error(resp["msg"]?.toString() ?: "Submission failed")
                }
            }.onFailure { error ->
                _biddingState.value = BiddingState.Error(error.message ?: "Network error")
            }
        }
    }
}
