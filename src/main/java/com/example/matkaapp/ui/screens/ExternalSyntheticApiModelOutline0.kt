/*
 * Declares an empty abstract class with no members, state or behaviour of its own.
 */
package com.example.matkaapp.ui.screens

public abstract class ExternalSyntheticApiModelOutline0 {
}
