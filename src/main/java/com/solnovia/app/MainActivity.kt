/*
 * Hosts the Compose UI. onCreate builds a session manager, wraps the content in the app theme, and
 * hands the content both the session manager and the activity itself, which gives it access to the
 * activity's internal share method.
 */
package com.solnovia.app

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.solnovia.app.data.api.SessionManager
import com.solnovia.app.ui.theme.SolnoViaTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Built once per onCreate and passed to the navigation graph, so a recreated activity
        // gets a new instance.
        val sessionManager = SessionManager(this)
        
        setContent {
            SolnoViaTheme {
                MainActivityContent(sessionManager, this)
            }
        }
    }

    /**
     * Sends a plain-text subject and message through ACTION_SEND. Wrapping the intent in
     * createChooser shows the app picker every time instead of using a saved default.
     */
    internal fun shareApp() {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            val shareMessage = "Hey! Join Bharat Matka and enjoy the best gaming experience. Download the app now: https://apps.example/download/app.apk"
            putExtra(Intent.EXTRA_SUBJECT, "Bharat Matka App")
            putExtra(Intent.EXTRA_TEXT, shareMessage)
        }
        startActivity(Intent.createChooser(shareIntent, "Share Bharat Matka via"))
    }
}
