/*
 * Acts as the home destination and the hub for leaving it. It reads the phone number argument,
 * obtains a HomeViewModel over the game repository plus wallet and wallet-history view models over
 * the API service, and hands all of them to MainNavigationScreen. The actions that screen reports
 * come back through the callbacks built here. Game and chart taps become routes carrying the phone
 * number, string keys are mapped to destinations or activity actions, and logout clears the
 * session before replacing home with login. The session manager serves logout and language
 * changes, and the activity serves sharing and the support chat.
 */
package com.solnovia.app

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.solnovia.app.data.api.RetrofitClient
import com.solnovia.app.data.api.SessionManager
import com.solnovia.app.ui.screens.MainNavigationScreen
import com.solnovia.app.viewmodel.HomeViewModel
import com.solnovia.app.viewmodel.WalletHistoryViewModel
import com.solnovia.app.viewmodel.WalletViewModel

        /** Content of the home destination: builds its view models and wires navigation callbacks. */
        internal class HomeRoute(
                        private val navController: NavHostController,
                        private val sessionManager: SessionManager,
                        private val activity: MainActivity
        ) {
                /**
                 * Declared as operator, so a destination can call route(scope, entry). It runs
                 * again on each recomposition of the destination and rebuilds the callback lambdas
                 * with the current phone number and view models.
                 */
                @Composable
                operator fun invoke(
                                scope: AnimatedContentScope,
                                backStackEntry: NavBackStackEntry
                ) {
                        // A null argument bundle or a missing key yields an empty string. Every
                        // route built below embeds this value as a path segment, so the phone
                        // number in effect when a callback was created is the one it sends.
                        val phoneNumber = backStackEntry.arguments?.getString("phoneNumber") ?: ""

                        // viewModel keys each request by class in the current ViewModelStoreOwner,
                        // so the three calls return three separate instances. On later
                        // compositions the stored instances come back without the factories
                        // running again. WalletViewModel and WalletHistoryViewModel use the same
                        // API-service factory type but, being different classes, never share an
                        // instance.
                        val homeViewModel: HomeViewModel =
                                        androidx.lifecycle.viewmodel.compose.viewModel(
                                                        factory =
                                                                        ViewModelFactory(
                                                                                        RetrofitClient
                                                                                                        .gameRepository
                                                                        )
                                        )
                        // The support action below reads this same instance, so the admin number
                        // comes from whatever wallet data it holds at the moment of the tap.
                        val walletViewModel: WalletViewModel =
                                        androidx.lifecycle.viewmodel.compose.viewModel(
                                                        factory =
                                                                        ViewModelFactory(
                                                                                        RetrofitClient
                                                                                                        .apiService
                                                                        )
                                        )
                        val historyViewModel: WalletHistoryViewModel =
                                        androidx.lifecycle.viewmodel.compose.viewModel(
                                                        factory =
                                                                        ViewModelFactory(
                                                                                        RetrofitClient
                                                                                                        .apiService
                                                                        )
                                        )

                        // Callbacks map screen events onto navigation. A game tap with gameName G,
                        // sessionStatus S and phone 123 opens bidding_menu/G/S/123, and a chart
                        // tap on G opens chart_table/G/123/false. In onNavigateOutside the keys
                        // are not always route names: add_fund opens add_funds/123 and wallet
                        // opens wallet_menu/123, while the other navigating keys reuse the key
                        // with the phone appended. offers and privacy navigate without the phone
                        // number, share calls the activity, and support opens an external chat.
                        // The when has no else branch, so an unknown key does nothing.
                        // onLanguageChange stores the new value straight into the session manager.
                        MainNavigationScreen(
                                phoneNumber = phoneNumber,
                                homeViewModel = homeViewModel,
                                walletViewModel = walletViewModel,
                                historyViewModel = historyViewModel,
                                onGameClick = { gameName, sessionStatus ->
                                        navController.navigate(
                                                "bidding_menu/$gameName/$sessionStatus/$phoneNumber"
                                        )
                                },
                                onLogout = {
                                        sessionManager.clearSession()
                                        navController.navigate("login") {
                                                // clearSession runs before navigating, so login is
                                                // shown only after the session is gone. popUpTo with
                                                // inclusive = true pops the back stack up to and
                                                // including the home entry for this phone number
                                                // before login is pushed. As a result, pressing Back
                                                // on login does not return to the logged-out home
                                                // screen.
                                                popUpTo("home/$phoneNumber") { inclusive = true }
                                        }
                                },
                                onLanguageChange = { sessionManager.language = it },
                                onNavigateOutside = { route ->
                                        when (route) {
                                                "add_fund" ->
                                                                navController.navigate(
                                                                                "add_funds/$phoneNumber"
                                                                )
                                                "withdraw_fund" ->
                                                                navController.navigate(
                                                                                "withdraw_fund/$phoneNumber"
                                                                )
                                                "withdraw_history" ->
                                                                navController.navigate(
                                                                                "withdraw_history/$phoneNumber"
                                                                )
                                                "deposit_history" ->
                                                                navController.navigate(
                                                                                "deposit_history/$phoneNumber"
                                                                )
                                                "wallet" ->
                                                                navController.navigate(
                                                                                "wallet_menu/$phoneNumber"
                                                                )
                                                "share" -> activity.shareApp()
                                                "profile" ->
                                                                navController.navigate(
                                                                                "profile/$phoneNumber"
                                                                )
                                                "winning_history" ->
                                                                navController.navigate(
                                                                                "winning_history/$phoneNumber"
                                                                )
                                                "bid_history" ->
                                                                navController.navigate(
                                                                                "bid_history/$phoneNumber"
                                                                )
                                                "offers" -> navController.navigate("offers")
                                                "rates" ->
                                                                navController.navigate(
                                                                                "rates/$phoneNumber"
                                                                )
                                                "charts" ->
                                                                navController.navigate(
                                                                                "charts/$phoneNumber"
                                                                )
                                                "withdraw_method" ->
                                                                navController.navigate(
                                                                                "withdraw_method/$phoneNumber"
                                                                )
                                                "privacy" -> navController.navigate("privacy")
                                                "disawar_dashboard" ->
                                                                navController.navigate("disawar_dashboard/$phoneNumber")
                                                "support" -> {
                                                                // Opens a WhatsApp chat with the admin number from the wallet data
                                                                val walletData =
                                                                                walletViewModel.walletData
                                                                                                .value
                                                                // walletData is read once through .value at tap time
                                                                // and is not observed. The is Map<*, *> check
                                                                // smart-casts it so it can be indexed by key. If it
                                                                // is not a map, lacks admin_wp or holds null there,
                                                                // the fixed fallback number is used. A non-string
                                                                // value is converted with toString, so a numeric 123
                                                                // becomes "123".
                                                                val rawAdminWp =
                                                                                if (walletData is
                                                                                                                Map<
                                                                                                                                *,
                                                                                                                                *>
                                                                                )
                                                                                                (walletData[
                                                                                                                "admin_wp"]
                                                                                                                ?.toString()
                                                                                                                ?: "+910000000000")
                                                                                else "+910000000000"
                                                                // replace drops every plus sign, not only a leading
                                                                // one, so "+123" becomes "123". Any spaces or dashes
                                                                // in the value are kept as they are.
                                                                val adminWp =
                                                                                rawAdminWp.replace(
                                                                                                "+",
                                                                                                ""
                                                                                )
                                                                // The digits form the chat link's path and the
                                                                // greeting becomes its text query parameter, so with
                                                                // adminWp 123 the chat targets 123 and carries that
                                                                // message.
                                                                val url =
                                                                                "https://wa.me/$adminWp?text=Hello, I need support"
                                                                // Starting from the activity means no new-task flag
                                                                // is needed. startActivity throws
                                                                // ActivityNotFoundException when no installed app
                                                                // can handle the view intent. The catch turns that,
                                                                // or any other exception from the call, into a short
                                                                // toast instead of a crash.
                                                                try {
                                                                        activity.startActivity(
                                                                                        android.content
                                                                                                        .Intent(
                                                                                                                        android.content
                                                                                                                                        .Intent
                                                                                                                                        .ACTION_VIEW,
                                                                                                                        android.net.Uri
                                                                                                                                        .parse(
                                                                                                                                                        url
                                                                                                                                        )
                                                                                                        )
                                                                        )
                                                                } catch (e: Exception) {
                                                                        android.widget.Toast
                                                                                        .makeText(
                                                                                                        activity,
                                                                                                        "WhatsApp is not installed",
                                                                                                        android.widget
                                                                                                                        .Toast
                                                                                                                        .LENGTH_SHORT
                                                                                        )
                                                                                        .show()
                                                                }
                                                }
                                        }
                                },
                                onChartClick = { gameName ->
                                        navController.navigate("chart_table/$gameName/$phoneNumber/false")
                                }
                        )
                }
}
