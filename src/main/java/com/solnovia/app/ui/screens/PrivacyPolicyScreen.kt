/*
 * Loads the privacy policy once when the screen is first composed, turns the returned HTML into
 * plain text and shows it in a scrolling text block under a back-arrow bar. The policy state
 * doubles as the loading flag: while it is null a centred spinner is drawn, and once any string
 * arrives, whether policy text or an error message, the spinner is replaced by that text.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.text.HtmlCompat
import com.solnovia.app.data.api.RetrofitClient
import com.solnovia.app.ui.theme.PrimaryRed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The privacy policy as privacy_policy.php returns it (HTML, shown as text). */
@Composable
fun PrivacyPolicyScreen(onBack: () -> Unit) {
    // Null means the request has not finished; the effect below assigns a non-null string on every
    // path.
    var policy by remember { mutableStateOf<String?>(null) }
    // Keyed on Unit, so the request runs once per entry into composition and is not repeated on
    // recomposition.
    LaunchedEffect(Unit) {
        policy = try {
            // Both the network call and the body read run on the IO dispatcher, off the main
            // thread.
            withContext(Dispatchers.IO) {
                val response = RetrofitClient.apiService.getPrivacyPolicy()
                val html = response.body()?.string()
                // Legacy mode with toString keeps only the text, and trim drops the blank lines
                // left by leading and trailing paragraph breaks.
                if (response.isSuccessful && html != null) HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()
                else "Failed to load the privacy policy"
            }
        } catch (e: Exception) {
            // An exception without a message falls back to "Network error".
            e.message ?: "Network error"
        }
    }

    Scaffold(topBar = { BackTopBar("Privacy Policy", onBack) }) { padding ->
        Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // Copied into a local val so the null check smart-casts; a delegated var cannot be
            // smart-cast.
            val text = policy
            if (text == null) CircularProgressIndicator(color = PrimaryRed, modifier = Modifier.align(Alignment.Center))
            else Text(text, color = Color(0xFF1A1D2E), fontSize = 14.sp, modifier = Modifier.verticalScroll(rememberScrollState()).padding(16.dp))
        }
    }
}
