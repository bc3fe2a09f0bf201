/*
 * Binds the claim-notice layout's one text view into a `RedPackageOpenItemProvider.ViewHolder` and
 * hands back an unbinder that clears it again. The lookup is required, so a layout without that id
 * fails during binding.
 */
package com.cy.ychat.android.rc.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

public class RedPackageOpenItemProvider$ViewHolder$$ViewBinder<T extends RedPackageOpenItemProvider.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.packet_message, "field 'packetMessage'");
    target.packetMessage = finder.castView(view, R.id.packet_message, "field 'packetMessage'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target between `bind` and a single `unbind`; the null check blocks a second
   * `unbind`.
   */
  protected static class InnerUnbinder<T extends RedPackageOpenItemProvider.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference makes a repeat call throw instead of touching a holder that was
      // already cleared.
      target = null;
    }

    /**
     * Nulls the only field that `bind` set.
     */
    protected void unbind(T target) {
      target.packetMessage = null;
    }
  }
}
