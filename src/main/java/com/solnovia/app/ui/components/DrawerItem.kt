/*
 * Two public overloads take either a Painter or an ImageVector icon. Both wrap it at 22 dp and
 * forward to one private row built on NavigationDrawerItem.
 */
package com.solnovia.app.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/** A drawer row with a drawable icon. */
@Composable
fun DrawerItem(icon: Painter, title: String, onClick: () -> Unit) =
    DrawerItem(title, onClick) { Icon(icon, contentDescription = null, modifier = Modifier.size(22.dp)) }

/** A drawer row with a vector icon. */
@Composable
fun DrawerItem(icon: ImageVector, title: String, onClick: () -> Unit) =
    DrawerItem(title, onClick) { Icon(icon, contentDescription = null, modifier = Modifier.size(22.dp)) }

/**
 * Its first parameter is a String, not an icon, so calls never confuse it with the two public
 * overloads.
 */
@Composable
private fun DrawerItem(title: String, onClick: () -> Unit, icon: @Composable () -> Unit) {
    // selected is always false, so no row is ever shown as the current destination.
    NavigationDrawerItem(
        label = { Text(title) },
        icon = icon,
        selected = false,
        onClick = onClick,
        modifier = Modifier.padding(horizontal = 12.dp)
    )
}
