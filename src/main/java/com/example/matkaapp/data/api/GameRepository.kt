/*
 * Wraps ApiService calls in suspend functions that switch to Dispatchers.IO and report outcomes as
 * Kotlin Result values instead of throwing. Each method first requires a successful HTTP response
 * with a non-null body. The list methods then cast the body to a loosely typed map, pull a list
 * out of it and turn each entry into a model, using fallback keys and placeholder defaults. The
 * bid methods return the body unchanged, and any exception, including a failed cast on unexpected
 * JSON, is caught and returned as a failure.
 */
package com.example.matkaapp.data.api

import com.solnovia.app.data.models.DisawarGameModel
import com.solnovia.app.data.models.GameModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GameRepository(private val apiService: ApiService) {

    suspend fun getGames(phoneNumber: String): Result<List<GameModel>> {
        return withContext(Dispatchers.IO) {
            try {
                val response = apiService.getGames(phoneNumber)
                if (response.isSuccessful && response.body() != null) {
                    // If the body is not a map, this cast throws a ClassCastException, which the
                    // catch below turns into a failure.
                    val responseData = response.body() as Map<*, *>
                    // A missing or non-list "result" yields an empty list, so the call succeeds
                    // with no games rather than failing.
                    val result = responseData["result"] as? List<*> ?: emptyList<Any>()
                    
                    val gamesList = result.map { item ->
                        val map = item as Map<*, *>
                        
                        // Robust status check
                        val msgStatus = map["msg_status"]?.toString()?.lowercase()?.contains("open") ?: false
                        // Both flags are true when the text contains "open" in any letter case, so
                        // "Market OPEN" counts. They matter only when both game_status and
                        // market_status are absent; for example, msg "Open now" with no status
                        // keys gives "1".
                        val msg = map["msg"]?.toString()?.lowercase()?.contains("open") ?: false
                        
                        // Use market_status as a fallback if game_status is missing
                        val finalStatus = map["game_status"]?.toString()
                            ?: map["market_status"]?.toString()
                            ?: (if (msgStatus || msg) "1" else "0")
                        
                        // The name tries games_name, then game_name, and each result tries
                        // *_result, then *_digit. Missing fields become "", "***", "*", "0" or
                        // "Closed". marketStatus keeps the raw market_status, while gameStatus may
                        // be the derived value.
                        GameModel(
                            id = map["id"]?.toString() ?: "",
                            gameName = map["games_name"]?.toString() ?: map["game_name"]?.toString() ?: "",
                            openTime = map["open_time"]?.toString() ?: "",
                            closeTime = map["close_time"]?.toString() ?: "",
                            marketStatus = map["market_status"]?.toString() ?: "0",
                            liveStatus = map["live_status"]?.toString() ?: "Closed",
                            gameStatus = finalStatus,
                            openPana = map["open_pana"]?.toString() ?: "***",
                            closePana = map["close_pana"]?.toString() ?: "***",
                            openResult = map["open_result"]?.toString() ?: map["open_digit"]?.toString() ?: "*",
                            closeResult = map["close_result"]?.toString() ?: map["close_digit"]?.toString() ?: "*"
                        )
                    }
                    // Games keep the server's order; a single entry that is not a map throws
                    // during the cast, so the whole call fails.
                    Result.success(gamesList)
                } else {
                    // An HTTP error and an empty body both give this same message; the status code
                    // is not kept.
                    Result.failure(Exception("Failed to fetch games"))
                }
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }

    /**
     * The bid list is sent exactly as given, and the response map is returned without any parsing.
     * The !! on the next lines follows the null check.
     */
    suspend fun setBid(bids: List<Map<String, Any>>): Result<Map<String, Any>> {
        return withContext(Dispatchers.IO) {
            try {
                val response = apiService.setBid(bids)
                if (response.isSuccessful && response.body() != null) {
                    Result.success(response.body()!!)
                } else {
                    Result.failure(Exception("Failed to submit bids"))
                }
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }

    /**
     * Same flow as setBid but against setDisawarBid; the failure message is identical, so the
     * message alone cannot tell the two apart.
     */
    suspend fun setDisawarBid(bids: List<Map<String, Any>>): Result<Map<String, Any>> {
        return withContext(Dispatchers.IO) {
            try {
                val response = apiService.setDisawarBid(bids)
                if (response.isSuccessful && response.body() != null) {
                    Result.success(response.body()!!)
                } else {
                    Result.failure(Exception("Failed to submit bids"))
                }
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }

    suspend fun getSliders(): Result<List<String>> {
        return withContext(Dispatchers.IO) {
            try {
                val response = apiService.getSlider()
                if (response.isSuccessful && response.body() != null) {
                    val responseData = response.body() as Map<*, *>
                    val result = responseData["result"] as? List<*> ?: emptyList<Any>()
                    // mapNotNull drops entries with no "image" key, but an entry that is not a map
                    // still throws and fails the call.
                    val imagePaths = result.mapNotNull { item ->
                        val map = item as Map<*, *>
                        map["image"]?.toString()
                    }
                    Result.success(imagePaths)
                } else {
                    Result.failure(Exception("Failed to fetch sliders"))
                }
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }

    suspend fun getDisawarGames(phoneNumber: String): Result<List<DisawarGameModel>> {
        return withContext(Dispatchers.IO) {
            try {
                val response = apiService.getDisawarGames(phoneNumber)
                if (response.isSuccessful && response.body() != null) {
                    val responseData = response.body() as Map<*, *>
                    // Keys are tried in the order result, data, games, and the first non-null one
                    // wins. If "result" is a string, the cast gives an empty list and "data" is
                    // never looked at.
                    val result = (responseData["result"] ?: responseData["data"] ?: responseData["games"]) as? List<*> ?: emptyList<Any>()
                    
                    val gamesList = result.map { item ->
                        val map = item as Map<*, *>
                        // Unlike getGames, there is no id, no alternate key names, and gameStatus
                        // defaults to "0" with no status derivation.
                        DisawarGameModel(
                            gameName = map["games_name"]?.toString() ?: "",
                            closeTime = map["close_time"]?.toString() ?: "",
                            leftDigit = map["left_digit"]?.toString() ?: "*",
                            rightDigit = map["right_digit"]?.toString() ?: "*",
                            marketStatus = map["market_status"]?.toString() ?: "0",
                            gameStatus = map["game_status"]?.toString() ?: "0"
                        )
                    }
                    Result.success(gamesList)
                } else {
                    Result.failure(Exception("Failed to fetch games"))
                }
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }
}
