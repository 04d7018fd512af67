/*
 * Sets up the app's whole Compose navigation: one NavHostController is created and passed, with
 * the session manager and the activity, to a graph builder that registers every route. Most
 * destinations hand their content to route objects that take the navController and are invoked
 * with the composable scope and the back stack entry. The bidding menu is built inline instead.
 * Screens pass user context as path arguments such as phoneNumber, gameName and sessionStatus, so
 * each navigate call must supply a value for every placeholder in the target pattern.
 */
package com.solnovia.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.solnovia.app.data.api.RetrofitClient
import com.solnovia.app.data.api.SessionManager
import com.solnovia.app.data.api.TranslationService
import com.solnovia.app.ui.screens.BiddingMenuScreen
import com.solnovia.app.viewmodel.WalletViewModel

/** Outer navhost — "splash" se start hota hai, routes [navigationGraph] se aate hain. */
@Composable
internal fun MainActivityContent(sessionManager: SessionManager, activity: MainActivity) {
    // rememberNavController keeps the same controller, and so the same back stack, across
    // recompositions. Every route lambda below captures this one instance.
    val navController = rememberNavController()
    // Keying remember on the three inputs means NavHost receives the same builder lambda on each
    // recomposition. The builder is only recreated when the session manager, controller or
    // activity instance changes.
    val navGraph = remember(sessionManager, navController, activity) {
        navigationGraph(sessionManager, navController, activity)
    }
    // "splash" must match a route registered in navigationGraph, or NavHost cannot resolve the
    // start destination.
    // Every screen reads the chosen language through LocalLanguage; switching it recomposes them.
    CompositionLocalProvider(TranslationService.LocalLanguage provides sessionManager.language) {
        // NavHost runs navGraph against a NavGraphBuilder to register the routes. Destination
        // content is composed inside the surrounding provider, which is how LocalLanguage reaches
        // it.
        NavHost(
            navController = navController,
            startDestination = "splash",
            builder = navGraph
        )
    }
}

/** Routes ka builder. */
private fun navigationGraph(
    sessionManager: SessionManager,
    navController: NavHostController,
    activity: MainActivity
): NavGraphBuilder.() -> Unit = {
        splashRoute(navController, sessionManager)  // Splash & Auth
        composable("register") { RegisterRoute(sessionManager = sessionManager, navController = navController)(this, it) }
        composable("login") { with(LoginRoute(sessionManager = sessionManager, navController = navController)) { invoke(it) } }
        composable("home/{phoneNumber}") { HomeRoute(activity = activity, sessionManager = sessionManager, navController = navController)(this, it) }
        composable(route = "privacy") { PrivacyRoute(navController = navController)(this, it) }
        composable("wallet_menu/{phoneNumber}") { WalletMenuRoute(navController = navController)(this, it) }
        composable("add_funds/{phoneNumber}") { AddFundsRoute(navController = navController)(this, it) }
        composable("profile/{phoneNumber}") { ProfileRoute(navController = navController)(this, it) }

        // ── User Dashboard: Bidding Menu → 11 Game Screens ──────────────────
        composable("bidding_menu/{gameName}/{sessionStatus}/{phoneNumber}") { backStackEntry ->
            val gameName      = backStackEntry.arguments?.getString("gameName")      ?: ""
            // If an argument is missing from the entry, it falls back to an empty string rather
            // than null. That empty value is then passed on to the screen and to the routes built
            // in onGameClick.
            val sessionStatus = backStackEntry.arguments?.getString("sessionStatus") ?: ""
            val phoneNumber   = backStackEntry.arguments?.getString("phoneNumber")   ?: ""

            // A new factory is created on every recomposition, but viewModel() only uses it when
            // this back stack entry's ViewModelStore has no WalletViewModel yet. As a result, the
            // wallet VM belongs to this bidding_menu entry: it survives recomposition and
            // configuration changes and is cleared when the entry is popped.
            val walletVmFactory = ViewModelFactory(RetrofitClient.apiService)
            val walletVm: WalletViewModel = viewModel(factory = walletVmFactory)

            // The lambda is remembered on navController so BiddingMenuScreen receives the same
            // instance across recompositions. Calling it pops back to whichever entry opened the
            // menu.
            val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
            // The lambda is keyed on every value it captures. If any argument changes, it is
            // rebuilt rather than navigating with stale values. Game labels must match the strings
            // below exactly; any difference in case or spacing falls through to else. For example,
            // with gameName "Main", sessionStatus "Open" and phoneNumber "123", tapping "Odd Even"
            // navigates to "odd_even/Main/Open/123".
            val onGameClick: (String) -> Unit = remember(navController, gameName, sessionStatus, phoneNumber) {
                { gameType ->
                    val route = when (gameType) {
                        "Single Digit"   -> "single_digit"
                        "Jodi"           -> "jodi"
                        "Single Pana"    -> "single_pana"
                        "Double Pana"    -> "double_pana"
                        "Triple Pana"    -> "triple_pana"
                        "Half Sangam A"  -> "half_sangam_a"
                        "Half Sangam B"  -> "half_sangam_b"
                        "Full Sangam"    -> "full_sangam"
                        "SP DP TP"       -> "sp_dp_tp"
                        "Odd Even"       -> "odd_even"
                        "Red Bracket"    -> "red_bracket"
                        else -> null
                    }
                    // An unmapped label yields null, and the tap is then ignored without
                    // navigating. The three values fill the
                    // {gameName}/{sessionStatus}/{phoneNumber} segments of the game route
                    // registered below, in that order.
                    if (route != null) navController.navigate("$route/$gameName/$sessionStatus/$phoneNumber")
                }
            }
            // The screen receives the wallet VM and plain callbacks but never the NavController.
            // All route building and back navigation for the menu stays in this destination.
            BiddingMenuScreen(
                gameName      = gameName,
                sessionStatus = sessionStatus,
                phoneNumber   = phoneNumber,
                walletVm      = walletVm,
                onBack        = onBack,
                onGameClick   = onGameClick
            )
        }

        singleDigitRoute(navController)

        jodiRoute(navController)

        composable("single_pana/{gameName}/{sessionStatus}/{phoneNumber}") { SinglePanaRoute(navController = navController)(this, it) }

        composable("double_pana/{gameName}/{sessionStatus}/{phoneNumber}") { DoublePanaRoute(navController = navController)(this, it) }

        composable("triple_pana/{gameName}/{sessionStatus}/{phoneNumber}") { TriplePanaRoute(navController = navController)(this, it) }

        composable("half_sangam_a/{gameName}/{sessionStatus}/{phoneNumber}") { HalfSangamARoute(navController = navController)(this, it) }

        composable("half_sangam_b/{gameName}/{sessionStatus}/{phoneNumber}") { HalfSangamBRoute(navController = navController)(this, it) }

        composable("full_sangam/{gameName}/{sessionStatus}/{phoneNumber}") { FullSangamRoute(navController = navController)(this, it) }

        composable("sp_dp_tp/{gameName}/{sessionStatus}/{phoneNumber}") { SpDpTpRoute(navController = navController)(this, it) }

        composable("odd_even/{gameName}/{sessionStatus}/{phoneNumber}") { OddEvenRoute(navController = navController)(this, it) }

        composable("red_bracket/{gameName}/{sessionStatus}/{phoneNumber}") { RedBracketRoute(navController = navController, backStackEntry = it) }

        // ── Disawar Market Dashboard ──
        composable("disawar_dashboard/{phoneNumber}") { DisawarDashboardRoute(navController = navController, backStackEntry = it) }

        composable("bid_history/{phoneNumber}") { BidHistoryRoute(navController = navController, backStackEntry = it) }
        composable("winning_history/{phoneNumber}") { with(WinningHistoryRoute(navController = navController)) { invoke(it) } }
        composable("disawar_bid_history/{phoneNumber}") { with(DisawarBidHistoryRoute(navController = navController)) { invoke(it) } }
        composable("disawar_winning_history/{phoneNumber}") { with(DisawarWinningHistoryRoute(navController = navController)) { invoke(it) } }
        composable("passbook/{phoneNumber}") { with(PassbookRoute(navController = navController)) { invoke(it) } }
        composable("deposit_history/{phoneNumber}") { with(DepositHistoryRoute(navController = navController)) { invoke(it) } }
        composable("withdraw_history/{phoneNumber}") { with(WithdrawHistoryRoute(navController = navController)) { invoke(it) } }
        composable("withdraw_fund/{phoneNumber}") { WithdrawFundRoute(navController = navController)(this, it) }
        composable("withdraw_method/{phoneNumber}") { WithdrawMethodRoute(navController = navController)(this, it) }
        composable("withdraw_bank/{phoneNumber}") { WithdrawBankRoute(navController = navController)(this, it) }
        composable("charts/{phoneNumber}") { ChartsRoute(navController = navController)(this, it) }
        composable("disawar_charts/{phoneNumber}") { DisawarChartsRoute(navController = navController)(this, it) }
        composable("chart_table/{gameName}/{phoneNumber}/{isDisawar}") { ChartTableRoute(navController = navController)(this, it) }

        composable("rates/{phoneNumber}") { RatesRoute(navController = navController)(this, it) }
        composable("disawar_rates/{phoneNumber}") { DisawarRatesRoute(navController = navController).invoke(this, it) }

        composable("disawar_game_menu/{gameName}/{phoneNumber}") { DisawarGameMenuRoute(navController = navController).invoke(this, it) }
        composable("left_digit/{gameName}/{phoneNumber}") { LeftDigitRoute(navController = navController).invoke(this, it) }
        composable("right_digit/{gameName}/{phoneNumber}") { RightDigitRoute(navController = navController)(this, it) }
        composable("disawar_jodi/{gameName}/{phoneNumber}") { DisawarJodiRoute(navController = navController)(this, it) }
        // Special offers route
        composable("offers") { OffersRoute(navController = navController)(this, it) }
    }
