package cc.elrotia.app.ui.homeNew

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * Base of the home tab pages; the layout id goes to Fragment's constructor, and a subclass that
 * inflates its own binding in onCreateView overrides it.
 */
open class BaseFragment(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId)
