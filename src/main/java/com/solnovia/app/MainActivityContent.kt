package com.solnovia.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.solnovia.app.data.api.RetrofitClient
import com.solnovia.app.data.api.SessionManager
//PENDING import com.solnovia.app.ui.screens.BiddingMenuScreen
import com.solnovia.app.viewmodel.WalletViewModel

/** Outer navhost — "splash" se start hota hai, routes [navigationGraph] se aate hain. */
@Composable
internal fun MainActivityContent(sessionManager: SessionManager, activity: MainActivity) {
    // rememberNavController keeps the same controller and back stack across recompositions and
    // saved-state restores.
    val navController = rememberNavController()
    // Keyed on all three inputs, so the builder lambda stays the same across recompositions and is
    // rebuilt only when one of them changes.
    val navGraph = remember(sessionManager, navController, activity) {
        navigationGraph(sessionManager, navController, activity)
    }
    // "splash" must match a route registered in navigationGraph, or NavHost cannot resolve the
    // start destination.
    NavHost(
        navController = navController,
        startDestination = "splash",
        builder = navGraph
    )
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
//PENDING         composable("home/{phoneNumber}") { HomeRoute(activity = activity, sessionManager = sessionManager, navController = navController)(this, it) }
//PENDING         composable(route = "privacy") { PrivacyRoute(navController = navController)(this, it) }
        composable("wallet_menu/{phoneNumber}") { WalletMenuRoute(navController = navController)(this, it) }
        composable("add_funds/{phoneNumber}") { AddFundsRoute(navController = navController)(this, it) }
//PENDING         composable("profile/{phoneNumber}") { ProfileRoute(navController = navController)(this, it) }

        // ── User Dashboard: Bidding Menu → 11 Game Screens ──────────────────
//PENDING         composable("bidding_menu/{gameName}/{sessionStatus}/{phoneNumber}") { backStackEntry ->
//PENDING             val gameName      = backStackEntry.arguments?.getString("gameName")      ?: ""
//PENDING             // A missing argument falls back to an empty string instead of null, so
//PENDING             // BiddingMenuScreen always gets non-null text.
//PENDING             val sessionStatus = backStackEntry.arguments?.getString("sessionStatus") ?: ""
//PENDING             val phoneNumber   = backStackEntry.arguments?.getString("phoneNumber")   ?: ""
//PENDING 
//PENDING             // A new factory is built on every recomposition, but viewModel() only uses it when
//PENDING             // this back stack entry has no WalletViewModel yet. After that, the same instance is
//PENDING             // returned.
//PENDING             val biddingVmFactory = ViewModelFactory(RetrofitClient.apiService)
//PENDING             // Scoped to this bidding_menu back stack entry, so it is cleared when the entry is
//PENDING             // popped. It is not shared with the game screens pushed on top.
//PENDING             val walletVm: WalletViewModel = viewModel(factory = biddingVmFactory)
//PENDING 
//PENDING             // Remembered so BiddingMenuScreen gets the same lambda instance on each recomposition.
//PENDING             // popBackStack returns to whatever entry opened this menu.
//PENDING             val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
//PENDING             // Keyed on the three arguments as well as navController, so the lambda never keeps
//PENDING             // stale values after an argument changes. The when matches the exact, case-sensitive
//PENDING             // game labels. Any other label gives null and the click is ignored.
//PENDING             val onGameClick: (String) -> Unit = remember(navController, gameName, sessionStatus, phoneNumber) {
//PENDING                 { gameType ->
//PENDING                     val route = when (gameType) {
//PENDING                         "Single Digit"   -> "single_digit"
//PENDING                         "Jodi"           -> "jodi"
//PENDING                         "Single Pana"    -> "single_pana"
//PENDING                         "Double Pana"    -> "double_pana"
//PENDING                         "Triple Pana"    -> "triple_pana"
//PENDING                         "Half Sangam A"  -> "half_sangam_a"
//PENDING                         "Half Sangam B"  -> "half_sangam_b"
//PENDING                         "Full Sangam"    -> "full_sangam"
//PENDING                         "SP DP TP"       -> "sp_dp_tp"
//PENDING                         "Odd Even"       -> "odd_even"
//PENDING                         "Red Bracket"    -> "red_bracket"
//PENDING                         else -> null
//PENDING                     }
//PENDING                     // Each prefix must match a route registered below with the same three
//PENDING                     // segments. For example, "Jodi" navigates to
//PENDING                     // "jodi/<gameName>/<sessionStatus>/<phoneNumber>". Values are inserted without
//PENDING                     // encoding, so they must not contain "/" or they would add path segments.
//PENDING                     if (route != null) navController.navigate("$route/$gameName/$sessionStatus/$phoneNumber")
//PENDING                 }
//PENDING             }
//PENDING             BiddingMenuScreen(
//PENDING                 gameName      = gameName,
//PENDING                 sessionStatus = sessionStatus,
//PENDING                 phoneNumber   = phoneNumber,
//PENDING                 walletVm      = walletVm,
//PENDING                 onBack        = onBack,
//PENDING                 onGameClick   = onGameClick
//PENDING             )
//PENDING         }

//PENDING         singleDigitRoute(navController)

//PENDING         jodiRoute(navController)

//PENDING         composable("single_pana/{gameName}/{sessionStatus}/{phoneNumber}") { SinglePanaRoute(navController = navController)(this, it) }

//PENDING         composable("double_pana/{gameName}/{sessionStatus}/{phoneNumber}") { DoublePanaRoute(navController = navController)(this, it) }

//PENDING         composable("triple_pana/{gameName}/{sessionStatus}/{phoneNumber}") { TriplePanaRoute(navController = navController)(this, it) }

//PENDING         composable("half_sangam_a/{gameName}/{sessionStatus}/{phoneNumber}") { HalfSangamARoute(navController = navController)(this, it) }

//PENDING         composable("half_sangam_b/{gameName}/{sessionStatus}/{phoneNumber}") { HalfSangamBRoute(navController = navController)(this, it) }

//PENDING         composable("full_sangam/{gameName}/{sessionStatus}/{phoneNumber}") { FullSangamRoute(navController = navController)(this, it) }

//PENDING         composable("sp_dp_tp/{gameName}/{sessionStatus}/{phoneNumber}") { SpDpTpRoute(navController = navController)(this, it) }

//PENDING         composable("odd_even/{gameName}/{sessionStatus}/{phoneNumber}") { OddEvenRoute(navController = navController)(this, it) }

//PENDING         composable("red_bracket/{gameName}/{sessionStatus}/{phoneNumber}") { RedBracketRoute(navController = navController, backStackEntry = it) }

        // ── Disawar Market Dashboard ──
//PENDING         composable("disawar_dashboard/{phoneNumber}") { DisawarDashboardRoute(navController = navController, backStackEntry = it) }

//PENDING         composable("bid_history/{phoneNumber}") { BidHistoryRoute(navController = navController, backStackEntry = it) }
//PENDING         composable("winning_history/{phoneNumber}") { with(WinningHistoryRoute(navController = navController)) { invoke(it) } }
//PENDING         composable("disawar_bid_history/{phoneNumber}") { with(DisawarBidHistoryRoute(navController = navController)) { invoke(it) } }
//PENDING         composable("disawar_winning_history/{phoneNumber}") { with(DisawarWinningHistoryRoute(navController = navController)) { invoke(it) } }
        composable("passbook/{phoneNumber}") { with(PassbookRoute(navController = navController)) { invoke(it) } }
        composable("deposit_history/{phoneNumber}") { with(DepositHistoryRoute(navController = navController)) { invoke(it) } }
        composable("withdraw_history/{phoneNumber}") { with(WithdrawHistoryRoute(navController = navController)) { invoke(it) } }
        composable("withdraw_fund/{phoneNumber}") { WithdrawFundRoute(navController = navController)(this, it) }
        composable("withdraw_method/{phoneNumber}") { WithdrawMethodRoute(navController = navController)(this, it) }
        composable("withdraw_bank/{phoneNumber}") { WithdrawBankRoute(navController = navController)(this, it) }
//PENDING         composable("charts/{phoneNumber}") { ChartsRoute(navController = navController)(this, it) }
//PENDING         composable("disawar_charts/{phoneNumber}") { DisawarChartsRoute(navController = navController)(this, it) }
//PENDING         composable("chart_table/{gameName}/{phoneNumber}/{isDisawar}") { ChartTableRoute(navController = navController)(this, it) }

//PENDING         composable("rates/{phoneNumber}") { RatesRoute(navController = navController)(this, it) }
//PENDING         composable("disawar_rates/{phoneNumber}") { DisawarRatesRoute(navController = navController).invoke(this, it) }

//PENDING         composable("disawar_game_menu/{gameName}/{phoneNumber}") { DisawarGameMenuRoute(navController = navController).invoke(this, it) }
//PENDING         composable("left_digit/{gameName}/{phoneNumber}") { LeftDigitRoute(navController = navController).invoke(this, it) }
//PENDING         composable("right_digit/{gameName}/{phoneNumber}") { RightDigitRoute(navController = navController)(this, it) }
//PENDING         composable("disawar_jodi/{gameName}/{phoneNumber}") { DisawarJodiRoute(navController = navController)(this, it) }
        // Special offers route
//PENDING         composable("offers") { OffersRoute(navController = navController)(this, it) }
    }
