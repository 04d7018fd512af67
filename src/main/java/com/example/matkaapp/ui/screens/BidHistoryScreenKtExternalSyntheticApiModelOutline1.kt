/*
 * Abstract class with no members, so it holds no state.
 */
package com.example.matkaapp.ui.screens

abstract class BidHistoryScreenKtExternalSyntheticApiModelOutline1 {
}
