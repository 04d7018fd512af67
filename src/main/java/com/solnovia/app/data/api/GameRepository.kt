/*
 * Wraps each ApiService call on the IO dispatcher and turns the response into a Result, converting
 * untyped map bodies into GameModel and DisawarGameModel lists or slider image strings. Every
 * method treats an unsuccessful or empty-bodied response as a failure with a fixed message. Thrown
 * exceptions, including failed casts of the body, are caught and returned as failures rather than
 * propagated. The two bid methods return the body map unchanged, and the repository keeps no state
 * besides the injected service.
 */
package com.solnovia.app.data.api

import com.solnovia.app.data.models.DisawarGameModel
import com.solnovia.app.data.models.GameModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GameRepository(private val apiService: ApiService) {
    
    suspend fun getGames(phoneNumber: String): Result<List<GameModel>> = withContext(Dispatchers.IO) {
        try {
            val response = apiService.getGames(phoneNumber)
            if (response.isSuccessful && response.body() != null) {
                // This cast is unchecked, so a body that is not a Map throws here and ends up in
                // the catch below as a failure.
                val data = response.body() as Map<String, Any>
                // A missing or non-list "result" becomes an empty list, so the call still succeeds
                // with no games.
                val resultList = data["result"] as? List<Map<String, Any>> ?: emptyList()
                val games = resultList.map { item ->
                    // Status falls back to "1" when msg_status or msg mentions "open"
                    val statusValue = item["game_status"]?.toString() 
                        ?: item["market_status"]?.toString() 
                        ?: if (item["msg_status"]?.toString()?.lowercase()?.contains("open") == true 
                            || item["msg"]?.toString()?.lowercase()?.contains("open") == true) "1" else "0"
                    
                    // Missing keys fall back to placeholders ("***" for panas, "*" for results,
                    // "Closed" for live status), and some fields accept an alternate key. For
                    // example, an item with no open_result but open_digit 5 gets openResult "5",
                    // and gameName prefers games_name over game_name.
                    GameModel(
                        id = item["id"]?.toString() ?: "",
                        gameName = item["games_name"]?.toString() ?: item["game_name"]?.toString() ?: "",
                        openTime = item["open_time"]?.toString() ?: "",
                        closeTime = item["close_time"]?.toString() ?: "",
                        marketStatus = item["market_status"]?.toString() ?: "0",
                        liveStatus = item["live_status"]?.toString() ?: "Closed",
                        gameStatus = statusValue,
                        openPana = item["open_pana"]?.toString() ?: "***",
                        closePana = item["close_pana"]?.toString() ?: "***",
                        openResult = item["open_result"]?.toString() ?: item["open_digit"]?.toString() ?: "*",
                        closeResult = item["close_result"]?.toString() ?: item["close_digit"]?.toString() ?: "*"
                    )
                }
                Result.success(games)
            } else {
                // Reached for a non-2xx status or a null body; the fixed message does not carry
                // the HTTP code.
                Result.failure(Exception("Failed to fetch games"))
            }
        } catch (e: Exception) {
            // Network errors and body cast errors both arrive here as the failure value.
            Result.failure(e)
        }
    }
    /**
     * Sends the bid list as the request payload without validating or reshaping it.
     */
    suspend fun setBid(bidData: List<Map<String, Any>>): Result<Map<String, Any?>> = withContext(Dispatchers.IO) {
        try {
            val response = apiService.setBid(bidData)
            if (response.isSuccessful && response.body() != null) {
                // Non-null is already checked, so the body map is passed to the caller as is.
                Result.success(response.body()!!)
            } else {
                Result.failure(Exception("Failed to submit bids"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Mirrors setBid against a separate endpoint and uses the same failure message, so callers
     * cannot tell the two apart by message.
     */
    suspend fun setDisawarBid(bidData: List<Map<String, Any>>): Result<Map<String, Any?>> = withContext(Dispatchers.IO) {
        try {
            val response = apiService.setDisawarBid(bidData)
            if (response.isSuccessful && response.body() != null) {
                Result.success(response.body()!!)
            } else {
                Result.failure(Exception("Failed to submit bids"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun getSliders(): Result<List<String>> = withContext(Dispatchers.IO) {
        try {
            val response = apiService.getSlider()
            if (response.isSuccessful && response.body() != null) {
                val data = response.body() as Map<String, Any>
                val resultList = data["result"] as? List<Map<String, Any>> ?: emptyList()
                // Items without an "image" key are dropped rather than becoming empty strings.
                val images = resultList.mapNotNull { it["image"]?.toString() }
                Result.success(images)
            } else {
                Result.failure(Exception("Failed to fetch sliders"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun getDisawarGames(phoneNumber: String): Result<List<DisawarGameModel>> = withContext(Dispatchers.IO) {
        try {
            val response = apiService.getDisawarGames(phoneNumber)
            if (response.isSuccessful && response.body() != null) {
                val data = response.body() as Map<String, Any>
                // The first key that is present wins even if its value is not a list. For example,
                // "result" set to a string makes the safe cast yield an empty list without ever
                // checking "data" or "games".
                val resultList = (data["result"] ?: data["data"] ?: data["games"]) as? List<Map<String, Any>> ?: emptyList()
                // Only six fields are read here; digits default to "*" and both statuses to "0".
                val games = resultList.map { item ->
                    DisawarGameModel(
                        gameName   = item["games_name"]?.toString() ?: "",
                        closeTime  = item["close_time"]?.toString() ?: "",
                        leftDigit  = item["left_digit"]?.toString() ?: "*",
                        rightDigit = item["right_digit"]?.toString() ?: "*",
                        marketStatus = item["market_status"]?.toString() ?: "0",
                        gameStatus = item["game_status"]?.toString() ?: "0"
                    )
                }
                Result.success(games)
            } else {
                Result.failure(Exception("Failed to fetch games"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
