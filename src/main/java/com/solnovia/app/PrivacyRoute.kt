/*
 * Shows the privacy policy screen, whose only input is a back action that pops this destination;
 * the scope and the back stack entry go unused.
 */
package com.solnovia.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnovia.app.ui.screens.PrivacyPolicyScreen

class PrivacyRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        PrivacyPolicyScreen { navController.popBackStack() }
    }
}
