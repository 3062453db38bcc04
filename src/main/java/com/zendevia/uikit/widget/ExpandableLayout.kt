package com.zendevia.uikit.widget

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import com.zendevia.uikit.R

/**
 * Collapsible layout with header that will trigger collapse or expand action. Such a layout requires two children: header and content.
 */
class ExpandableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
    @StyleRes defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), Expandable {

    /**
     * Listen to state changes in expandable layout.
     */
    fun interface ExpandableLayoutChangeListener {
        /**
         * Called when expanded state changed.
         *
         * @param isExpanded True if layout was expanded, false otherwise.
         */
        fun onExpansionStateChanged(isExpanded: Boolean)
    }

    /**
     * Interceptor, as a listener on expand layout state.
     */
    fun interface Interceptor {
        /**
         * Called when user clicks on header view to toggle expand state.
         *
         * @param expandable Instance that can be collapsed or expanded.
         */
        fun onUserToggle(expandable: Expandable)
    }

    /**
     * Listeners are called in the order they were added.
     */
    private val listeners = mutableListOf<ExpandableLayoutChangeListener>()
    private var interceptor: Interceptor? = null
    private val iconView: ImageView

    private lateinit var contentView: View

    /**
     * Built only on the first animated change; used only from this view, so no locking.
     */
    private val transition by lazy(LazyThreadSafetyMode.NONE) {
        LayoutTransition().apply {
            // CHANGING animates size changes of children still on screen, not only views being
            // added or removed.
            enableTransitionType(LayoutTransition.CHANGING)
            setAnimateParentHierarchy(false)
        }
    }

    /**
     * Starts expanded unless the default_expanded attribute says otherwise.
     */
    private var expandedState: Boolean = true

    init {
        orientation = VERTICAL

        context.obtainStyledAttributes(
            attrs,
            R.styleable.ExpandableLayout,
            defStyleAttr,
            defStyleRes
        ).apply {
            expandedState = getBoolean(R.styleable.ExpandableLayout_fw__default_expanded, true)

            val headerLayout = getResourceId(
                R.styleable.ExpandableLayout_fw__header_layout,
                R.layout.fw__expandable_layout_default_header_layout
            )
            // The header goes in at index 0 before the XML children are added, so the single
            // content child ends up at index 1.
            val headerView = LayoutInflater.from(context).inflate(headerLayout, this@ExpandableLayout, false)
                .also { addView(it, 0) }

            headerView.findViewById<TextView>(android.R.id.title).text =
                getString(R.styleable.ExpandableLayout_fw__header_text) ?: ""

            iconView = headerView.findViewById<ImageView>(android.R.id.icon)
            getDrawable(R.styleable.ExpandableLayout_fw__header_icon)?.let { iconView.setImageDrawable(it) }
                ?: iconView.setImageResource(R.drawable.fw__ic_down)

            headerView.setOnClickListener {
                // When an interceptor is set, it decides what happens instead of toggling; the
                // layout toggles itself only when no interceptor is set.
                interceptor?.onUserToggle(this@ExpandableLayout) ?: toggle()
            }
            recycle()
        }
    }

    override val isExpanded: Boolean
        get() = expandedState

    private fun setExpanded(expand: Boolean, @Suppress("SameParameterValue") animate: Boolean) {
        // A call for the state already shown does nothing and notifies no one.
        if (isExpanded != expand) {
            // The state is stored before perform, because perform reads isExpanded for the icon
            // rotation.
            expandedState = expand
            perform(expand, animate)
            // Listeners run only after the views already show the new state.
            notifyExpansionStateChanged()
        }
    }

    private fun perform(expand: Boolean, animate: Boolean) {
        layoutTransition = if (animate) transition else null
        // The icon is at 0 degrees when expanded and at 180 when collapsed.
        iconView.rotation = if (isExpanded) EXPAND_MIN_ROTATION else EXPAND_MAX_ROTATION
        contentView.visibility = if (expand) View.VISIBLE else View.GONE
    }

    private fun notifyExpansionStateChanged() {
        listeners.forEach { it.onExpansionStateChanged(isExpanded) }
    }


    /**
     * Used to set [Interceptor] for listen expand state.
     *
     * @param interceptor [Interceptor] instance to be set.
     */
    fun setToggleInterceptor(interceptor: Interceptor?) {
        this.interceptor = interceptor
    }

    /**
     * Adds [ExpandableLayoutChangeListener] to the end of the listeners collection.
     *
     * @param listener [ExpandableLayoutChangeListener] to subscribe.
     */
    fun addExpandableLayoutChangeListener(listener: ExpandableLayoutChangeListener) {
        listeners.add(listener)
    }

    /**
     * Removes [ExpandableLayoutChangeListener] if previously added.
     *
     * @param listener [ExpandableLayoutChangeListener] to unsubscribe.
     */
    fun removeExpandableLayoutChangeListener(listener: ExpandableLayoutChangeListener) {
        listeners.remove(listener)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Exactly two children are needed: the header added in init plus one content child from
        // XML.
        check(childCount == 2) { "ExpandableLayout must have only one child." }
        // The guard picks the content view and applies the starting state without animation only
        // once.
        if (!::contentView.isInitialized) {
            contentView = getChildAt(1)
            perform(isExpanded, false)
        }
    }

    override fun collapse(animate: Boolean) {
        setExpanded(false, animate)
    }

    override fun expand(animate: Boolean) {
        setExpanded(true, animate)
    }

    companion object {
        private const val EXPAND_MIN_ROTATION = 0.0F
        private const val EXPAND_MAX_ROTATION = 180.0F
    }
}
