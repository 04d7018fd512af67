/*
 * Shows the offers held by OfferViewModel. It asks the view model to fetch them when the screen
 * opens, then renders offerState as a spinner, an error message or a scrolling list of cards. Each
 * offer is a map read by the "image", "title" and "description" keys. Relative image paths are
 * joined to RetrofitClient.imageBaseUrl before loading.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.solnovia.app.data.api.RetrofitClient
import com.solnovia.app.ui.theme.PrimaryRed
import com.solnovia.app.viewmodel.OfferState
import com.solnovia.app.viewmodel.OfferViewModel

/** The current offers (get_offer.php): image, title and description of each. */
@Composable
fun OfferScreen(vm: OfferViewModel, onBack: () -> Unit) {
    val state by vm.offerState.collectAsState()
    // Keyed on Unit, so the fetch starts once when the screen enters composition rather than on
    // each recomposition. It runs again if the screen leaves and re-enters.
    LaunchedEffect(Unit) { vm.fetchOffers() }

    Scaffold(topBar = { BackTopBar("Offers", onBack) }) { padding ->
        Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) {
            // Binding state to current gives a plain local that the when can smart-cast to Success
            // or Error, which the delegated property cannot be.
            when (val current = state) {
                is OfferState.Loading -> CircularProgressIndicator(color = PrimaryRed)
                is OfferState.Error -> Text(current.message, color = Color.Gray, fontSize = 15.sp)
                is OfferState.Success -> LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    items(current.offers) { offer ->
                        Card(Modifier.fillMaxWidth()) {
                            // No image is drawn when the key is missing or its text has no
                            // characters. A value starting with "http" is loaded as given;
                            // otherwise it is appended to the base URL, so "img/a.png" becomes
                            // imageBaseUrl followed by "img/a.png".
                            offer["image"]?.toString()?.takeIf { it.isNotEmpty() }?.let { image ->
                                AsyncImage(
                                    model = if (image.startsWith("http")) image else "${RetrofitClient.imageBaseUrl}$image",
                                    contentDescription = null,
                                    contentScale = ContentScale.Crop,
                                    modifier = Modifier.fillMaxWidth().height(140.dp)
                                )
                            }
                            Column(Modifier.padding(14.dp)) {
                                // A missing title or description falls back to empty text, so the
                                // card still renders, and any value type is shown through
                                // toString.
                                Text(offer["title"]?.toString() ?: "", fontSize = 16.sp, fontWeight = FontWeight.Bold)
                                Text(offer["description"]?.toString() ?: "", color = Color.Gray, fontSize = 13.sp)
                            }
                        }
                    }
                }
            }
        }
    }
}
