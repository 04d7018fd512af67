/*
 * Shows the offers screen with an offer view model built from the API service, and the screen's
 * back callback pops this destination. Neither the scope nor the back stack entry is read.
 */
package com.solnovia.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnovia.app.data.api.RetrofitClient
import com.solnovia.app.ui.screens.OfferScreen
import com.solnovia.app.viewmodel.OfferViewModel

class OffersRoute(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The view model is kept by the current ViewModelStoreOwner, so recompositions get the
        // same instance.
        androidx.lifecycle.viewmodel.compose.viewModel<OfferViewModel>(
            factory = ViewModelFactory(RetrofitClient.apiService)
        ).let { vm ->
            OfferScreen(vm) { navController.popBackStack() }
        }
    }
}
