/*
 * Builds the registration destination. It creates an AuthViewModel from the auth repository and
 * the session manager, then connects RegisterScreen to two navigation callbacks: one goes home
 * once registration finishes and the other opens login.
 */
package com.solnovia.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.solnovia.app.data.api.RetrofitClient
import com.solnovia.app.data.api.SessionManager
import com.solnovia.app.ui.screens.RegisterScreen
import com.solnovia.app.viewmodel.AuthViewModel

class RegisterRoute(
    private val sessionManager: SessionManager,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val vm: AuthViewModel = viewModel(
            factory = ViewModelFactory(RetrofitClient.authRepository, sessionManager)
        )

        // After registering, go home and drop the register screen from the back stack
        val onRegistered: () -> Unit = remember(sessionManager, navController) {
            {
                // This is read when the callback runs, not during composition, so it picks up a
                // phone number stored during registration. A null value produces the route
                // "home/".
                val phone = sessionManager.phoneNumber ?: ""
                navController.navigate("home/$phone") { popUpTo("register") { inclusive = true } }
            }
        }

        // This is a plain navigate with no popUpTo, so register stays beneath login and back
        // returns here.
        val onLogin: () -> Unit = remember(navController) {
            { navController.navigate("login") }
        }

        RegisterScreen(
            vm           = vm,
            onRegistered = onRegistered,
            onLogin      = onLogin
        )
    }
}
