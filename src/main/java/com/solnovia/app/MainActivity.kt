package com.solnovia.app

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.navigation.compose.NavHost
import com.solnovia.app.data.api.SessionManager

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Built once per onCreate and passed only to the splash route, so a recreated activity
        // gets a new instance.
        val sessionManager = SessionManager(this)
        
        setContent {
            val navController = androidx.navigation.compose.rememberNavController() 

            // "splash" must be one of the routes registered below, or NavHost cannot start.
            NavHost(navController = navController, startDestination = "splash") {
                splashRoute(navController, sessionManager)
                singleDigitRoute(navController)
                jodiRoute(navController)
            }
        }
    }

    /**
     * Lets the user pick the target app from the system chooser. The message goes in EXTRA_TEXT.
     */
    private fun shareApp() {
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            val shareMessage = "Hey! Join Bharat Matka and enjoy the best gaming experience. Download the app now: https://apps.example/download/app.apk"
            putExtra(Intent.EXTRA_SUBJECT, "Bharat Matka App")
            putExtra(Intent.EXTRA_TEXT, shareMessage)
        }
        startActivity(Intent.createChooser(shareIntent, "Share Bharat Matka via"))
    }
}
