package net.p4p.arms.main.diagnostics

import net.p4p.arms.base.BasePresenter
import net.p4p.arms.base.BaseView

/**
 * A presenter to the view which displays the diagnostics info.
 *
 * @param view The view instance.
 */
class DiagnosticsInfoPresenter(view: BaseView) : BasePresenter<BaseView>(view) {
  /**
   * Overrides the base hook; this presenter loads nothing when attached.
   */
  override fun attachView() {
    // Nothing to attach.
  }
}
