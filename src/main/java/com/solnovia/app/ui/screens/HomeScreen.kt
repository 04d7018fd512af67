/*
 * Builds the home screen in Jetpack Compose: an auto-scrolling image banner, pill-shaped action
 * badges, market cards that show live status, and two modal popups. HomeScreen collects
 * HomeViewModel's homeState and WalletViewModel's walletData as Compose state. It starts the game,
 * slider and wallet fetches once on entry, then lays everything out as a navigation drawer around
 * a scaffold whose body is HomeContent. The closed-market popup is driven by a nullable GameModel
 * state object that HomeScreen owns and passes whole to HomeContent, so whatever is written into
 * it from there opens the popup. The exit popup is driven by a boolean that the system back button
 * sets. GameCard draws one market, and its second overload turns a card tap into an open-session,
 * close-session or closed callback based on liveStatus.
 */
package com.solnovia.app.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.FilterTiltShift
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import coil.compose.AsyncImage
import com.solnovia.app.data.api.RetrofitClient
import com.solnovia.app.data.models.GameModel
import com.solnovia.app.ui.components.AppDrawer
import com.solnovia.app.ui.theme.ErrorRed
import com.solnovia.app.ui.theme.PrimaryRed
import com.solnovia.app.viewmodel.HomeViewModel
import com.solnovia.app.viewmodel.WalletViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shows the slider images as a horizontal pager that advances one page every 4 seconds and wraps
 * to the first page after the last. A row of dots marks the current page whenever there is more
 * than one slider.
 */
@Composable
fun BannerCarousel(sliders: List<String>) {
    // An empty list draws nothing at all, and returning before rememberPagerState means neither
    // the pager nor the auto-scroll loop below ever runs with zero pages.
    if (sliders.isEmpty()) return
    // pageCount is a lambda, so the pager asks for sliders.size when it needs it instead of
    // storing a fixed count.
    val pagerState = rememberPagerState(pageCount = { sliders.size })

    // Auto scroll logic
    LaunchedEffect(Unit) {
        // The effect is keyed on Unit, so the loop starts once when the banner enters composition
        // and is cancelled when the banner leaves it; recomposition does not restart it.
        while (true) {
            delay(4000)
            if (sliders.isNotEmpty()) {
                // Worked example: with 3 sliders while on page 2, (2 + 1) % 3 = 0, so the pager
                // animates back to the first banner instead of stopping at the end.
                val nextPage = (pagerState.currentPage + 1) % sliders.size
                pagerState.animateScrollToPage(nextPage)
            }
        }
    }

    // Padding comes first in the chain, so the 150dp height, the rounded 16dp shadow and the clip
    // all apply to the area inside the 14dp and 6dp margins. The clip also rounds the corners of
    // the pager images.
    Box(
        modifier = Modifier
            .padding(horizontal = 14.dp, vertical = 6.dp)
            .fillMaxWidth()
            .height(150.dp)
            .shadow(3.dp, RoundedCornerShape(16.dp))
            .clip(RoundedCornerShape(16.dp))
    ) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize()
        ) { page ->
            val sliderPath = sliders[page]
            // A path that starts with "http" is used as it is; anything else is appended directly
            // to RetrofitClient.imageBaseUrl with no slash inserted. For example, "banners/a.png"
            // becomes imageBaseUrl followed by "banners/a.png".
            val fullImageUrl = if (sliderPath.startsWith("http")) sliderPath else "${RetrofitClient.imageBaseUrl}$sliderPath"

            // FillBounds stretches each image to the box on both axes, so an image whose aspect
            // ratio differs from the banner's is distorted rather than cropped or letterboxed.
            AsyncImage(
                model = fullImageUrl,
                contentDescription = "Banner",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
        }

        // Indicator Logic
        if (sliders.size > 1) {
            // Declared after the pager inside the same Box, so the dot row is drawn on top of the
            // images and aligned to their bottom centre.
            Row(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // One dot is drawn per slider index. The current page gets an 8dp opaque white dot
                // and every other page a 6dp half-transparent one. Reading pagerState.currentPage
                // here makes the dots recompose as the page changes.
                sliders.indices.forEach { index ->
                    val isSelected = pagerState.currentPage == index
                    Box(
                        modifier = Modifier
                            .size(if (isSelected) 8.dp else 6.dp)
                            .background(
                                if (isSelected) Color.White else Color.White.copy(alpha = 0.5f),
                                CircleShape
                            )
                    )
                }
            }
        }
    }
}

/**
 * gradientColors must not be empty, because gradientColors.first() tints the icon and throws on an empty list. The
 * 21dp corner radius is half the 42dp height, which gives a pill shape.
 */
@Composable
fun ActionBadge(title: String, icon: androidx.compose.ui.graphics.vector.ImageVector, gradientColors: List<Color>, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The caller's modifier comes first, so a width or weight it passes sizes the pill. The shadow
    // and the gradient background share the same 21dp shape, and clickable is applied last so the
    // whole pill is the tap target.
    Box(
        modifier = modifier
            .height(42.dp)
            .shadow(2.dp, RoundedCornerShape(21.dp))
            .background(Brush.linearGradient(gradientColors), RoundedCornerShape(21.dp))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.CenterStart
    ) {
        Row(
            modifier = Modifier.padding(start = 2.dp, end = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 38dp white circle sits inside the 42dp badge with 2dp of space above and below,
            // and the Row's 2dp start padding gives the same 2dp gap on the left, so the circle is
            // inset evenly.
            Box(
                modifier = Modifier
                    .size(38.dp)
                    .background(Color.White, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = gradientColors.first()
                )
            }
            Spacer(modifier = Modifier.width(6.dp))
            // At the default font scale, two lines of 11sp take 22sp plus 4dp of vertical padding,
            // which fits within the 42dp badge height. maxLines caps longer titles at two lines.
            Text(
                text = title,
                modifier = Modifier.padding(vertical = 2.dp),
                color = Color.White,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 11.sp,
                maxLines = 2
            )
        }
    }
}

// ────────────────────────────────────────────────
// Main Screen
// ────────────────────────────────────────────────
@Composable
fun HomeScreen(
    viewModel: HomeViewModel,
    walletViewModel: WalletViewModel,
    phoneNumber: String,
    onLanguageChange: (String) -> Unit,
    onGameClick: (String, String) -> Unit,
    onLogout: () -> Unit,
    onNavigate: (String) -> Unit,
    onChartClick: (String) -> Unit
) {
    // homeState is read through a delegate and walletData through .value, and either way each new
    // emission from the view models recomposes this screen.
    val homeState by viewModel.homeState.collectAsState()
    val walletData = walletViewModel.walletData.collectAsState().value
    // The drawer starts closed. scope is tied to this composable and runs the suspending drawer
    // close before navigation or logout.
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    // The context is used only by the exit popup. The safe cast means that a context which is not
    // an Activity just closes the dialog without finishing anything.
    val context = androidx.compose.ui.platform.LocalContext.current
// Popup state
    val showClosedDialogState = remember { mutableStateOf<GameModel?>(null) }
    var showClosedDialog by showClosedDialogState
    var showExitDialog by remember { mutableStateOf(false) }

    // Local language reactive handle for screens
    val currentLang = com.solnovia.app.data.api.TranslationService.LocalLanguage.current

    // Back button handling
    BackHandler(enabled = true) {
        // Enabled unconditionally, so the back button on this screen never pops navigation by
        // itself. It only raises the exit popup, and leaving requires tapping Yes.
        showExitDialog = true
    }

    // Keyed on Unit, so these three fetches run once each time the screen enters composition. A
    // later change of phoneNumber alone does not trigger a new fetch.
    LaunchedEffect(Unit) {
        viewModel.fetchGames(phoneNumber)
        viewModel.fetchSliders()
        walletViewModel.fetchWalletBalance(phoneNumber)
    }

    // CLOSED POPUP
    showClosedDialog?.let { game ->
        Dialog(onDismissRequest = { showClosedDialog = null }) {
            // Tapping outside the dialog or pressing back calls onDismissRequest, which clears the
            // state exactly as the OK button does.
            Surface(
                modifier = Modifier.width(320.dp),
                shape = RoundedCornerShape(24.dp),
                color = Color.White,
                shadowElevation = 16.dp
            ) {
                Column(
                    modifier = Modifier.padding(30.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "✕",
                        fontSize = 48.sp,
                        fontWeight = FontWeight.Black,
                        color = Color(0xFFC62828)
                    )

                    Spacer(modifier = Modifier.width(16.dp).height(16.dp))

                    // Each label is looked up by key through TranslationService with currentLang.
                    // Because currentLang comes from LocalLanguage, the popup text changes
                    // whenever a new language is provided.
                    Text(
                        text = com.solnovia.app.data.api.TranslationService.translate("market_closed", currentLang),
                        fontSize = 22.sp,
                        fontWeight = FontWeight.ExtraBold,
                        color = Color(0xFFC62828)
                    )

                    Spacer(modifier = Modifier.width(16.dp).height(12.dp))

                    Text(
                        text = com.solnovia.app.data.api.TranslationService.translate("time_out_message", currentLang),
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                        color = Color.Gray
                    )

                    Spacer(modifier = Modifier.width(16.dp).height(30.dp))

                    // fillMaxWidth(0.6f) takes 60% of the space left inside the column. With the
                    // 320dp surface minus 2 × 30dp of padding, that is 0.6 × 260dp = 156dp.
                    Button(
                        shape = RoundedCornerShape(25.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFFC62828)
                        ),
                        modifier = Modifier
                            .fillMaxWidth(0.6f)
                            .height(48.dp),
                        onClick = { showClosedDialog = null }
                    ) {
                        Text(
                            com.solnovia.app.data.api.TranslationService.translate("ok", currentLang),
                            color = Color.White
                        )
                    }
                }
            }
        }
    }

    // EXIT POPUP
    if (showExitDialog) {
        // As with the closed popup, tapping outside or pressing back only hides the dialog and
        // leaves the app running.
        Dialog(onDismissRequest = { showExitDialog = false }) {
            Surface(
                modifier = Modifier.width(320.dp),
                shape = RoundedCornerShape(24.dp),
                color = Color.White,
                shadowElevation = 16.dp
            ) {
                Column(
                    modifier = Modifier.padding(30.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // A large "!" glyph in ErrorRed serves as the warning symbol, in the same way
                    // the closed popup uses "✕".
                    Text(
                        text = "!",
                        fontSize = 52.sp,
                        fontWeight = FontWeight.Black,
                        color = ErrorRed
                    )

                    Spacer(modifier = Modifier.width(16.dp).height(16.dp))

                    Text(
                        text = com.solnovia.app.data.api.TranslationService.translate("exit_app_title", currentLang),
                        fontSize = 24.sp,
                        fontWeight = FontWeight.ExtraBold,
                        color = Color(0xFF0D47A1)
                    )

                    Spacer(modifier = Modifier.width(16.dp).height(12.dp))

                    Text(
                        text = com.solnovia.app.data.api.TranslationService.translate("exit_app_message", currentLang),
                        fontSize = 15.sp,
                        textAlign = TextAlign.Center,
                        color = Color.Gray
                    )

                    Spacer(modifier = Modifier.width(16.dp).height(30.dp))

                    // Yes + No Buttons Row
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceEvenly
                    ) {
                        // Yes
                        Button(
                            shape = RoundedCornerShape(25.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color(0xFF1565C0)
                            ),
                            modifier = Modifier
                                .weight(1f)
                                .height(48.dp),
                            onClick = {
                                showExitDialog = false
                                (context as? android.app.Activity)?.finish()
                            }
                        ) {
                            // The Yes handler clears the flag first and then finishes the hosting
                            // Activity. If the context is not an Activity, only the dialog closes.
                            Text(com.solnovia.app.data.api.TranslationService.translate("yes", currentLang), color = Color.White)
                        }

                        // The two weighted buttons share what remains after this 16dp gap. With
                        // 260dp of inner width, that leaves 244dp, or 122dp per button.
                        Spacer(modifier = Modifier.width(16.dp).width(16.dp))

                        // No
                        Button(
                            shape = RoundedCornerShape(25.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color(0xFFEF5350)
                            ),
                            modifier = Modifier
                                .weight(1f)
                                .height(48.dp),
                            onClick = { showExitDialog = false }
                        ) {
                            Text(com.solnovia.app.data.api.TranslationService.translate("no", currentLang), color = Color.White)
                        }
                    }
                }
            }
        }
    }

    // The drawer wraps the whole scaffold. Each AppDrawer callback closes the drawer inside one
    // coroutine and then calls onNavigate or onLogout, so the close animation finishes before the
    // route change or logout runs.
    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = {
            AppDrawer(
                role = com.solnovia.app.data.api.TranslationService.translate("user", currentLang),
                phoneNumber = phoneNumber,
                onLanguageChange = onLanguageChange,
                onNavigate = { route ->
                    scope.launch { drawerState.close(); onNavigate(route) }
                },
                onLogout = {
                    scope.launch { drawerState.close(); onLogout() }
                }
            )
        }
    ) {
        // The top bar receives the same scope and drawerState that the drawer uses, and it gets
        // onNavigate unwrapped. HomeContent receives innerPadding from the Scaffold, along with
        // the closed-popup state object itself.
        Scaffold(
            topBar = {
                 DrawerTopBar(
                    scope = scope,
                    drawerState = drawerState,
                    currentLang = currentLang,
                    onNavigate = onNavigate,
                    walletData = walletData
                )
            },
            containerColor = Color(0xFFF5F6FA)
        ) { innerPadding ->
            HomeContent(
                innerPadding = innerPadding,
                viewModel = viewModel,
                walletData = walletData,
                context = context,
                currentLang = currentLang,
                onNavigate = onNavigate,
                onChartClick = onChartClick,
                onGameClick = onGameClick,
                homeState = homeState,
                showClosedDialog = showClosedDialogState
            )
        }
    }
}

/**
 * Shows a small "label: time" chip with a calendar icon. Because clip and background come before
 * border and padding, the grey fill and the 0.5dp border follow the 6dp corners, and the padding
 * sits inside the border.
 */
@Composable
fun TimeChip(label: String, time: String) {
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(6.dp))
            .background(Color(0xFFF1F3F6))
            .border(0.5.dp, Color(0xFFE2E8F0), RoundedCornerShape(6.dp))
            .padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Icon(
            imageVector = Icons.Default.DateRange,
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            tint = Color.Gray
        )
        Spacer(Modifier.width(4.dp))
        // ": " is appended here, so callers pass the label without its own colon.
        Text(
            text = "$label: ",
            color = Color.Gray,
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium
        )
        Text(
            text = time,
            color = Color(0xFF1E2875),
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

// ────────────────────────────────────────────────
// Game Card
// ────────────────────────────────────────────────
@Composable
fun GameCard(
    game: GameModel,
    currentLang: String,
    onChartClick: () -> Unit,
    onClick: () -> Unit
) {
    // A market counts as running only when liveStatus exactly equals "Open Session" or "Close
    // Session". Any other value, including a different letter case, is shown as closed. This one
    // flag picks the status text, its colour and the bottom-right button.
    val statusStr = game.liveStatus
    val isRunning = statusStr == "Open Session" || statusStr == "Close Session"
    val statusText = if (isRunning) com.solnovia.app.data.api.TranslationService.translate("betting_running_now", currentLang) else com.solnovia.app.data.api.TranslationService.translate("betting_closed", currentLang)
    val statusColor = if (isRunning) Color(0xFF8BC34A) else Color(0xFFE74C3C)

    // The whole card calls onClick for both running and closed markets; what a tap on a closed
    // market does is left to the caller. The chart circle has its own clickable, and that inner
    // handler takes its taps.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clickable { onClick() },
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        border = BorderStroke(1.dp, Color(0xFFEEEEEE))
    ) {
        // The result line joins openPana, openResult plus closeResult, and closePana with dashes,
        // then replaces every dash with " _ ". For example, 123, 6, 8 and 459 give "123 _ 68 _
        // 459". A dash inside any field is replaced as well.
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            // Market Row
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Market Name (Left)
                Text(
                    text = game.gameName.uppercase(),
                    color = Color.Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Black // Bold font on name
                )
                // Result (Top Right)
                Text(
                    text = "${game.openPana}-${game.openResult}${game.closeResult}-${game.closePana}".replace("-", " _ "),
                    color = PrimaryRed,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.ExtraBold,
                    letterSpacing = 1.sp
                )
            }
            Spacer(Modifier.height(4.dp))
            // Status Row
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Status (Under Name)
                Text(
                    text = statusText,
                    color = statusColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                // The 36dp red circle has its own clickable, so tapping it calls onChartClick
                // instead of the card's onClick.
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .background(PrimaryRed, CircleShape)
                        .clickable { onChartClick() },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = Icons.Default.FilterTiltShift,
                        contentDescription = "Chart",
                        modifier = Modifier.size(24.dp),
                        tint = Color.White
                    )
                }
            }
            Spacer(Modifier.height(12.dp))
            // Time + Place Bet Button Row
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // openTime and closeTime are shown exactly as stored in GameModel, with only the
                // translated "open" and "close" labels added in front.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(Color(0xFFF8F9FA))
                        .padding(horizontal = 10.dp, vertical = 6.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("${com.solnovia.app.data.api.TranslationService.translate("open", currentLang)} ", color = Color.Gray, fontSize = 12.sp)
                        Text(game.openTime, color = Color.Black, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                        Spacer(Modifier.width(12.dp))
                        Text("${com.solnovia.app.data.api.TranslationService.translate("close", currentLang)} ", color = Color.Gray, fontSize = 12.sp)
                        Text(game.closeTime, color = Color.Black, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    }
                }
                // When the market is running, the Place Bet box has its own clickable that calls
                // the same onClick as the card, so tapping it or the rest of the card has the same
                // effect.
                if (isRunning) {
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(Color(0xFFE8F5E9))
                            .clickable { onClick() }
                            .padding(horizontal = 14.dp, vertical = 7.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = com.solnovia.app.data.api.TranslationService.translate("place_bet", currentLang),
                            color = Color(0xFF2E7D32),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                } else {
                    // The closed badge has no clickable, so a tap on it reaches the card's
                    // clickable and still calls onClick.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(Color(0xFFFFEBEE))
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = com.solnovia.app.data.api.TranslationService.translate("closed", currentLang),
                            color = Color(0xFFC62828),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
        }
    }
}

/**
 * GameCard for callers that act on the market themselves: a tap on a running market goes to
 * onOpenClick (true for the open session), on a closed one to onClosedClick.
 */
@Composable
fun GameCard(
    game: GameModel,
    onChartClick: (GameModel) -> Unit,
    onOpenClick: (GameModel, Boolean) -> Unit,
    onClosedClick: () -> Unit,
    currentLang: String = com.solnovia.app.data.api.TranslationService.LocalLanguage.current
) {
    // This repeats the inner card's exact-string status test, so the routing here and the status
    // the card displays always agree.
    val isRunning = game.liveStatus == "Open Session" || game.liveStatus == "Close Session"
    // currentLang defaults to LocalLanguage.current at the call site. The chart tap is wrapped to
    // pass this game to onChartClick.
    GameCard(game, currentLang, onChartClick = { onChartClick(game) }) {
        // Card and Place Bet taps both end up here. For example, "Open Session" calls
        // onOpenClick(game, true), "Close Session" calls onOpenClick(game, false), and any other
        // status calls onClosedClick().
        if (isRunning) onOpenClick(game, game.liveStatus == "Open Session") else onClosedClick()
    }
}
