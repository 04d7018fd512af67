/*
 * Collects pending bids in memory and sends them as one batch through GameRepository, publishing
 * progress as state. addBid, addBids, addSangamBid and removeBid each put a new list into
 * _pendingBids so that collectors see every change. submitBids reads that list, turns each entry
 * into a map of request fields, and sends the batch to the disawar or the regular endpoint. The
 * result goes into _biddingState, and the list is emptied only when the response carries success
 * "1". clearBids resets both flows.
 */
package com.solnovia.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnovia.app.data.api.GameRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class BiddingViewModel(
    private val repository: GameRepository
) : ViewModel() {

    /**
     * Updates assign a new list rather than changing the held one, because changing the list in
     * place would not notify collectors.
     */
    private val _pendingBids = MutableStateFlow<List<BidEntry>>(emptyList())
    val pendingBids: StateFlow<List<BidEntry>> = _pendingBids

    private val _biddingState = MutableStateFlow<BiddingState>(BiddingState.Idle)
    val biddingState: StateFlow<BiddingState> = _biddingState

    fun addBid(digit: String, points: String, session: String, gameType: String) {
        val currentList = _pendingBids.value.toMutableList()
        currentList.add(BidEntry(digit, points, session, gameType))
        _pendingBids.value = currentList
    }

    fun removeBid(index: Int) {
        val currentList = _pendingBids.value.toMutableList()
        // An out-of-range index is ignored and nothing is emitted.
        if (index in currentList.indices) {
            currentList.removeAt(index)
            _pendingBids.value = currentList
        }
    }

    fun clearBids() {
        _pendingBids.value = emptyList()
        _biddingState.value = BiddingState.Idle
    }

    fun submitBids(phoneNumber: String, gameName: String, isDisawar: Boolean = false) {
        // This check runs before the launch, so an empty list gives an Error at once and never
        // passes through Loading.
        if (_pendingBids.value.isEmpty()) {
            _biddingState.value = BiddingState.Error("No bids to submit")
            return
        }

        viewModelScope.launch {
            _biddingState.value = BiddingState.Loading
            
            // Each entry becomes a map built from the list as it stands when the coroutine runs.
            val bidsArray = _pendingBids.value.map { bid ->
                if (isDisawar) {
                    // Disawar entries send points as an Int, with non-numeric text sent as 0. A
                    // Jodi is split into left and right digits only when it has exactly two
                    // characters, so "47" gives left "4" and right "7", while "4" gives two empty
                    // strings.
                    mapOf(
                        "points_action" to (bid.points.toIntOrNull() ?: 0),
                        "phone_number" to phoneNumber,
                        "game_name" to gameName,
                        "game_type" to when (bid.gameType) {
                            "Left Digit" -> "left"
                            "Right Digit" -> "right"
                            "Jodi" -> "jodi"
                            else -> bid.gameType.lowercase()
                        },
                        "left_digit" to if (bid.gameType == "Left Digit") bid.digit 
                                        else if (bid.gameType == "Jodi") (if (bid.digit.length == 2) bid.digit[0].toString() else "") 
                                        else "",
                        "right_digit" to if (bid.gameType == "Right Digit") bid.digit 
                                        else if (bid.gameType == "Jodi") (if (bid.digit.length == 2) bid.digit[1].toString() else "") 
                                        else ""
                    )
                } else {
                    // The game type is classified by case-insensitive substring, and the digit
                    // test comes first. A type that matches both the digit and the pana rules is
                    // therefore sent as a digit bid.
                    val gt = bid.gameType.lowercase()
                    val isDigit = gt.contains("digit") || gt == "jodi" || gt.contains("even") || gt.contains("bracket")
                    val isPana = gt.contains("pana") || gt.contains("sp dp tp")

                    var openDigit = ""
                    var closeDigit = ""
                    var openPana = ""
                    var closePana = ""

                    // A digit or pana bid fills only one of the four fields, chosen by session.
                    // Any session other than "open" counts as close.
                    if (isDigit) {
                        if (bid.session.lowercase() == "open") {
                            openDigit = bid.digit
                        } else {
                            closeDigit = bid.digit
                        }
                    } else if (isPana) {
                        if (bid.session.lowercase() == "open") {
                            openPana = bid.digit
                        } else {
                            closePana = bid.digit
                        }
                    } else if (gt.contains("half sangam a")) {
                        // Sangam bids carry two values joined by "-"
                        val parts = bid.digit.split("-")
                        // Missing parts become empty strings, so "123" with no dash gives openPana
                        // "123" and closeDigit "".
                        openPana = parts.getOrNull(0) ?: ""
                        closeDigit = parts.getOrNull(1) ?: ""
                    } else if (gt.contains("half sangam b")) {
                        val parts = bid.digit.split("-")
                        closePana = parts.getOrNull(0) ?: ""
                        openDigit = parts.getOrNull(1) ?: ""
                    } else if (gt.contains("full sangam")) {
                        val parts = bid.digit.split("-")
                        openPana = parts.getOrNull(0) ?: ""
                        closePana = parts.getOrNull(1) ?: ""
                    }

                    // Unlike the disawar branch, points go as the raw string. A type that matches
                    // no rule sends all four fields empty.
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

            // Loading stays in place until one of the handlers below replaces it.
            val result = if (isDisawar) repository.setDisawarBid(bidsArray) else repository.setBid(bidsArray)
            result.onSuccess {
                // The success flag is compared as text, so both a numeric 1 and the string "1"
                // count as success.
                if (it["success"]?.toString() == "1") {
                    _biddingState.value = BiddingState.Success("Bids submitted successfully!")
                    _pendingBids.value = emptyList()
                } else {
                    _biddingState.value = BiddingState.Error(it["msg"]?.toString() ?: "Submission failed")
                }
            }
            result.onFailure {
                _biddingState.value = BiddingState.Error(it.message ?: "Network error")
            }
        }
    }

    fun addSangamBid(code: String, openPana: String, closePana: String, points: String) {
        // Both codes the Full Sangam screen sends ("SPM" from ADD Panel, "P2P" from Bulk Bid) add
        // one Full Sangam bid, kept as "<open pana>-<close pana>" for submitBids to split. The
        // bid is played from the open session.
        addBid("$openPana-$closePana", points, "Open", "Full Sangam")
    }

    fun addBids(numbers: List<String>, points: String, gameType: String, session: String) {
        // One bid per number, all with the same points and session, added in a single emission.
        _pendingBids.value = _pendingBids.value + numbers.map { BidEntry(it, points, session, gameType) }
    }
}
