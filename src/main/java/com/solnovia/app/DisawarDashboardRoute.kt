/*
 * Renders the Disawar dashboard and turns its callbacks into navigation. Game taps open the
 * Disawar game menu, and a small set of string keys open history, chart and rate destinations,
 * each carrying the phone number.
 */
package com.solnovia.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnovia.app.data.api.RetrofitClient
import com.solnovia.app.ui.screens.DisawarScreen
import com.solnovia.app.viewmodel.DisawarViewModel

@Composable
fun AnimatedContentScope.DisawarDashboardRoute(navController: NavHostController, backStackEntry: NavBackStackEntry) {
    val phoneNumber = backStackEntry.arguments?.getString("phoneNumber") ?: ""
    val vm: DisawarViewModel = viewModel(factory = ViewModelFactory(RetrofitClient.gameRepository))
    // Game G with phone 123 opens disawar_game_menu/G/123, and key "charts" opens
    // disawar_charts/123. A key outside the four listed matches no branch and does nothing, since
    // the when has no else.
    DisawarScreen(
        vm = vm,
        phoneNumber = phoneNumber,
        onBack = { navController.popBackStack() },
        onGameClick = { gameName -> navController.navigate("disawar_game_menu/${gameName}/${phoneNumber}") },
        onSpecialClick = { type ->
            when (type) {
                "winning_history" -> navController.navigate("disawar_winning_history/${phoneNumber}")
                "charts" -> navController.navigate("disawar_charts/${phoneNumber}")
                "bid_history" -> navController.navigate("disawar_bid_history/${phoneNumber}")
                "game_rates" -> navController.navigate("disawar_rates/${phoneNumber}")
            }
        }
    )
}
