package com.zendevia.uikit.widget

interface Expandable {
    /**
     * Check if is expanded. If expanded content view will be visible.
     */
    val isExpanded: Boolean

    /**
     * Collapse content view.
     *
     * @param animate If true, will perform animation.
     */
    fun collapse(animate: Boolean = true)

    /**
     * Expand content view.
     *
     * @param animate If true, will perform animation.
     */
    fun expand(animate: Boolean = true)
}

/**
 * Toggle collapsed/expanded state.
 *
 * @param animate If true, will perform animation.
 */
fun Expandable.toggle(animate: Boolean = true) {
    // Reads the current state once and asks for the opposite one with the same animate flag.
    if (isExpanded) {
        collapse(animate)
    } else {
        expand(animate)
    }
}
