/*
 * Shows the login screen with an auth view model built from the auth repository and the session
 * manager. It turns the screen's two callbacks into navigation, either to registration or to the
 * home destination for the phone number that logged in.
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
import com.solnovia.app.ui.screens.LoginScreen
import com.solnovia.app.viewmodel.AuthViewModel

internal class LoginRoute(
    private val sessionManager: SessionManager,
    private val navController: NavHostController
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        val authViewModel: AuthViewModel = viewModel(
            factory = ViewModelFactory(RetrofitClient.authRepository, sessionManager)
        )
        val onRegisterRequest: () -> Unit = remember(navController) { { navController.navigate("register") } }
        // For phone 12345 this opens "home/12345". popUpTo("login") with inclusive set also
        // removes login from the back stack, so pressing back on home does not return to it.
        val onLoginSuccess: (String) -> Unit = remember(navController) { { phoneNumber ->
            navController.navigate("home/$phoneNumber") {
                popUpTo("login") { inclusive = true }
            }
        } }
        LoginScreen(
            viewModel = authViewModel,
            onRegisterNeeded = onRegisterRequest,
            onLoginSuccess = onLoginSuccess
        )
    }
}
