package com.solnovia.app.data.models

/** A main market as GameRepository.getGames reads it from get_games.php. */
data class GameModel(
    val id: String,
    val gameName: String,
    val openTime: String,
    val closeTime: String,
    val marketStatus: String,
    val liveStatus: String,
    val gameStatus: String,
    val openPana: String,
    val closePana: String,
    val openResult: String,
    val closeResult: String
)
