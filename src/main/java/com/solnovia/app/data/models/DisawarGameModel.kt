package com.solnovia.app.data.models

/** A Gali Disawar market as GameRepository.getDisawarGames reads it from get_galidisawar_games.php. */
data class DisawarGameModel(
    val gameName: String,
    val closeTime: String,
    val leftDigit: String,
    val rightDigit: String,
    val marketStatus: String,
    val gameStatus: String
)
