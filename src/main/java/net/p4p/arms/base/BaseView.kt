package net.p4p.arms.base

import android.content.Context

/**
 * A screen a presenter talks to. Its context must be the BaseActivity that hosts it.
 */
interface BaseView {
    val context: Context
}
