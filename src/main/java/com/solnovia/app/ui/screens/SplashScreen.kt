/*
 * Shows a full-screen logo and app name, centred on the primary red background, then after a fixed
 * pause hands control back through onSplashComplete.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnovia.app.R
import com.solnovia.app.ui.theme.PrimaryRed
import kotlinx.coroutines.delay

/** The logo and the app name for a moment, then [onSplashComplete]. */
@Composable
fun SplashScreen(onSplashComplete: () -> Unit) {
    // Keyed on Unit, so the timer starts once per entry into composition. If the screen leaves
    // composition first, the coroutine is cancelled and the callback never fires.
    LaunchedEffect(Unit) {
        delay(1500)
        onSplashComplete()
    }
    Column(
        modifier = Modifier.fillMaxSize().background(PrimaryRed),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The logo is fixed at 120dp square and sits 16dp above the 28sp white app name.
        Image(painterResource(R.drawable.logo), contentDescription = "Logo", modifier = Modifier.size(120.dp))
        Spacer(Modifier.height(16.dp))
        Text(stringResource(R.string.app_name), color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.Bold)
    }
}
