/*
 * Turns a disawar game menu tap into navigation to a bidding screen. invoke reads gameName and
 * phoneNumber from the back stack entry and gives the screen remembered callbacks. The type
 * callback passes the tapped label to onTypeSelected, which maps it to a route prefix and appends
 * both arguments.
 */
package com.solnovia.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnovia.app.ui.screens.DisawarGameMenuScreen

internal class DisawarGameMenuRoute(
    private val navController: NavHostController
) {
    @Composable
    fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // A missing argument becomes an empty string, which then fills an empty path segment in
        // the outgoing route.
        val gameName = backStackEntry.arguments?.getString("gameName") ?: ""
        val phoneNumber = backStackEntry.arguments?.getString("phoneNumber") ?: ""
        // Keyed by navController, gameName and phoneNumber, these lambdas are rebuilt only when a
        // key changes, so the screen gets the same instances across recompositions.
        DisawarGameMenuScreen(
            gameName = gameName,
            onBackClick = remember(navController) { { navController.popBackStack() } },
            onTypeSelected = remember(navController, gameName, phoneNumber) {
                { type: String -> onTypeSelected(navController, gameName, phoneNumber, type) }
            }
        )
    }

    /**
     * For example, type "Jodi" with gameName "A" and phoneNumber "1" navigates to
     * "disawar_jodi/A/1".
     */
    private fun onTypeSelected(
        navController: NavHostController,
        gameName: String,
        phoneNumber: String,
        type: String
    ) {
        // Type labels must match exactly; any other label maps to null and the tap does nothing.
        val targetRoute = when (type) {
            "Jodi" -> "disawar_jodi"
            "Left Digit" -> "left_digit"
            "Right Digit" -> "right_digit"
            else -> null
        }
        if (targetRoute != null) {
            // Format: route/gameName/phoneNumber
            navController.navigate("$targetRoute/$gameName/$phoneNumber")
        }
    }
}
