/*
 * Defines the splash destination. Its completion callback checks the stored session and routes
 * either to the home screen keyed by phone number or to the registration screen.
 */
package com.solnovia.app

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.solnovia.app.data.api.SessionManager
import com.solnovia.app.ui.screens.SplashScreen

fun NavGraphBuilder.splashRoute(navController: NavHostController, sessionManager: SessionManager) {
    // Splash: goes home when a session exists, otherwise to registration
    composable("splash") {
        SplashScreen(
            onSplashComplete = {
                if (sessionManager.isLoggedIn()) {
                    val phone = sessionManager.phoneNumber ?: ""
                    navController.navigate("home/$phone") {
                        // Removing splash inclusively from the back stack keeps Back from
                        // returning to it after either branch.
                        popUpTo("splash") { inclusive = true }
                    }
                } else {
                    navController.navigate("register") {
                        popUpTo("splash") { inclusive = true }
                    }
                }
            }
        )
    }
}
