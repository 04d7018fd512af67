/*
 * Display row for one rate: code, name, min/max rate strings and color.
 */
package com.solnovia.app.viewmodel

import androidx.compose.ui.graphics.Color

data class RateItem(val code: String, val name: String, val minRate: String, val maxRate: String, val color: Color)
