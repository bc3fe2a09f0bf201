/*
 * Binds the view fields of a TransferActivity from a layout source and wires three of those views
 * to the activity's onViewClicked. bind looks up each required view by id through the Finder and
 * casts it into the matching field on the target. For the cancel, add-remark and transfer views it
 * also keeps the view in the unbinder and attaches a debouncing click listener. InnerUnbinder
 * keeps the target and those three views so that unbind can detach the listeners and null every
 * bound field, and a second unbind throws.
 */
package com.cy.ychat.android.activity.conversion.transfer;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class TransferActivity$$ViewBinder<T extends TransferActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    TransferActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted description names the field and method, and Butterknife uses it in the error it
    // raises when the id is absent from the source.
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    // The view is kept in the unbinder so that unbind can remove its listener without going
    // through the target's field.
    unbinder.tvCancelView = view;
    // The debouncing listener drops a click that arrives right after another one, so a double tap
    // does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.riv_avatar, "field 'rivAvatar'");
    target.rivAvatar = finder.castView(view, R.id.riv_avatar, "field 'rivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.edt_money, "field 'edtMoney'");
    target.edtMoney = finder.castView(view, R.id.edt_money, "field 'edtMoney'");
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'tvRemark'");
    target.tvRemark = finder.castView(view, R.id.tv_remark, "field 'tvRemark'");
    view = finder.findRequiredView(source, R.id.tv_add_remark, "field 'tvAddRemark' and method 'onViewClicked'");
    target.tvAddRemark = finder.castView(view, R.id.tv_add_remark, "field 'tvAddRemark'");
    unbinder.tvAddRemarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tansfer, "field 'tvTansfer' and method 'onViewClicked'");
    target.tvTansfer = finder.castView(view, R.id.tv_tansfer, "field 'tvTansfer'");
    unbinder.tvTansferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply its own InnerUnbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends TransferActivity> implements Unbinder {
    private T target;

    View tvCancelView;

    View tvAddRemarkView;

    View tvTansferView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Nulling target after the work makes any later call fail the check above instead of clearing
     * the fields twice.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are removed through the stored views, and the target's fields are set to null.
     */
    protected void unbind(T target) {
      tvCancelView.setOnClickListener(null);
      target.tvCancel = null;
      target.rivAvatar = null;
      target.tvName = null;
      target.edtMoney = null;
      target.tvRemark = null;
      tvAddRemarkView.setOnClickListener(null);
      target.tvAddRemark = null;
      tvTansferView.setOnClickListener(null);
      target.tvTansfer = null;
      target.tvTitle = null;
    }
  }
}
