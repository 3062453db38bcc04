/*
 * Checks the generated view-binding classes. inflate must return a binding whose fields are the
 * views of its layout, in their places under the parent. bind on a view that lacks a required id
 * must throw a NullPointerException whose message names that id. Every case uses one inflater
 * built from the started activity.
 */
package com.zendevia.uikit.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.zendevia.uikit.startedActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    private val activity = startedActivity()
    private val inflater = LayoutInflater.from(activity)

    @Test
    fun bindingsInflateAndBindTheirViews() {
        val parent = FrameLayout(activity)
        // The player layout's views go straight into parent, so the binding's root is parent
        // itself, and scene, progress and debugText are its children 0 to 2 in that order.
        val player = FwLivestreamPlayerViewBinding.inflate(inflater, parent)
        assertSame(parent, player.root)
        assertEquals(listOf(player.scene, player.progress, player.debugText), (0..2).map(parent::getChildAt))

        // With attachToParent true the header's own root is added after those three views, at
        // index 3.
        val header = FwExpandableLayoutDefaultHeaderLayoutBinding.inflate(inflater, parent, true)
        assertSame(header.root, parent.getChildAt(3))
        assertSame(header.icon, header.root.findViewById(android.R.id.icon))
        assertSame(header.title, header.root.findViewById(android.R.id.title))

        val live = FwLiveLogoBinding.inflate(inflater)
        assertSame(live.viewBorder, live.root.findViewById(com.zendevia.uikit.R.id.viewBorder))
        // The ended logo is inflated into the live logo's root with attach true, so it ends up as
        // a child of that root.
        assertSame(live.root, FwEndedLogoBinding.inflate(inflater, live.root, true).root.parent)
    }

    @Test
    fun bindNamesTheFirstMissingView() {
        val empty = LinearLayout(activity)
        // Each id is written as package:id/name and is the one the message must name for that
        // binding's bind call; empty has no children, so no lookup can succeed.
        val binds = listOf<Pair<String, () -> Any>>(
            "android:id/icon" to { FwExpandableLayoutDefaultHeaderLayoutBinding.bind(empty) },
            "com.zendevia.uikit:id/debug_text" to { FwLivestreamPlayerViewBinding.bind(empty) },
            "com.zendevia.uikit:id/bottom_label_guideline" to { FwLiveLogoBinding.bind(empty) },
            "com.zendevia.uikit:id/bottom_label_guideline" to { FwEndedLogoBinding.bind(empty) }
        )
        for ((id, bind) in binds) {
            // Both the exception type and the exact message text are checked for every binding.
            assertEquals("Missing required view with ID: $id", assertThrows(NullPointerException::class.java) { bind() }.message)
        }
    }
}
