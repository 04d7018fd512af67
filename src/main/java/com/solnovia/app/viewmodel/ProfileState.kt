/*
 * Profile operation states: Idle comes before any request, and Success carries a message plus
 * optional user data.
 */
package com.solnovia.app.viewmodel

// ============ PROFILE STATE ============
sealed class ProfileState {
    object Idle : ProfileState()
    object Loading : ProfileState()
    data class Success(val message: String, val userData: Map<String, Any>? = null) : ProfileState()
    data class Error(val message: String) : ProfileState()
}
