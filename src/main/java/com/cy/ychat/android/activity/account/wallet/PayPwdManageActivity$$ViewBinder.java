/*
 * Connects PayPwdManageActivity's views to its fields and sends clicks on the back bar and the
 * change and forgot password rows to onViewClicked. bind looks up each view by id, casts it into
 * its field, and records the three clickable views in an InnerUnbinder. That unbinder later
 * detaches their listeners and nulls the fields.
 */
package com.cy.ychat.android.activity.account.wallet;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

public class PayPwdManageActivity$$ViewBinder<T extends PayPwdManageActivity> implements ViewBinder<T> {

  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is absent from the layout; the description names the
    // affected field or method in the error.
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    // Kept in the unbinder so its listener can be cleared during unbind.
    unbinder.llytBackView = view;
    // The debouncing listener filters repeated rapid taps, so one tap starts one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each row is both a field and a click target, so it is cast into the field and also recorded
    // for listener removal.
    view = finder.findRequiredView(source, R.id.flyt_change_pay_pwd, "field 'flytChangePayPwd' and method 'onViewClicked'");
    target.flytChangePayPwd = finder.castView(view, R.id.flyt_change_pay_pwd, "field 'flytChangePayPwd'");
    unbinder.flytChangePayPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_forgot_pay_pwd, "field 'flytForgotPayPwd' and method 'onViewClicked'");
    target.flytForgotPayPwd = finder.castView(view, R.id.flyt_forgot_pay_pwd, "field 'flytForgotPayPwd'");
    unbinder.flytForgotPayPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  /**
   * A protected factory that lets a binder subclass use its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PayPwdManageActivity> implements Unbinder {
    private T target;

    View llytBackView;

    View flytChangePayPwdView;

    View flytForgotPayPwdView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // After the first unbind target is null, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed before each clickable field is nulled; tvBack has no listener and is
     * only nulled.
     */
    protected void unbind(T target) {
      target.tvBack = null;
      llytBackView.setOnClickListener(null);
      target.llytBack = null;
      flytChangePayPwdView.setOnClickListener(null);
      target.flytChangePayPwd = null;
      flytForgotPayPwdView.setOnClickListener(null);
      target.flytForgotPayPwd = null;
    }
  }
}
