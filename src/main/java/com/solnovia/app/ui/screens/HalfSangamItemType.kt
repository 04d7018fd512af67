package com.solnovia.app.ui.screens

/**
 * Keeps the list it is given, so each call sees later changes to it.
 */
class HalfSangamItemType(
    private val items: List<Any>,
) : (Int) -> Any? {

    // Every item shares the null content type; the lookup still checks the index.
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
