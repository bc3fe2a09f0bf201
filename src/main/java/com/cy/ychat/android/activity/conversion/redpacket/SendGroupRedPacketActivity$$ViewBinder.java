/*
 * Connects the views of the send-group-red-packet screen to the activity's fields and routes taps
 * on three of them to its single click handler. bind resolves each id against the source, casts
 * the view and stores it on the target. The returned InnerUnbinder keeps the three clickable views
 * so that unbind can detach their listeners before nulling every field. unbind works once; a
 * second call throws.
 */
package com.cy.ychat.android.activity.conversion.redpacket;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

public class SendGroupRedPacketActivity$$ViewBinder<T extends SendGroupRedPacketActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every view
    // listed here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    // Kept in the unbinder so the listener can still be removed after the target's field has been
    // cleared.
    unbinder.cancelView = view;
    // The debouncing listener drops rapid repeat taps, then passes the view to onViewClicked,
    // which chooses its action by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_money_title, "field 'tvMoneyTitle'");
    target.tvMoneyTitle = finder.castView(view, R.id.tv_money_title, "field 'tvMoneyTitle'");
    view = finder.findRequiredView(source, R.id.edt_money, "field 'edtMoney'");
    target.edtMoney = finder.castView(view, R.id.edt_money, "field 'edtMoney'");
    view = finder.findRequiredView(source, R.id.tv_msg_rp_type, "field 'tvMsgRpType'");
    target.tvMsgRpType = finder.castView(view, R.id.tv_msg_rp_type, "field 'tvMsgRpType'");
    // Same pattern as tv_cancel: field, unbinder reference and forwarding listener, because this
    // view is also listed in the activity's @OnClick.
    view = finder.findRequiredView(source, R.id.tv_msg_rp_type_change, "field 'tvMsgRpTypeChange' and method 'onViewClicked'");
    target.tvMsgRpTypeChange = finder.castView(view, R.id.tv_msg_rp_type_change, "field 'tvMsgRpTypeChange'");
    unbinder.msgRpTypeChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edt_rp_count, "field 'edtRpCount'");
    target.edtRpCount = finder.castView(view, R.id.edt_rp_count, "field 'edtRpCount'");
    view = finder.findRequiredView(source, R.id.tv_msg_group_member, "field 'tvMsgGroupMember'");
    target.tvMsgGroupMember = finder.castView(view, R.id.tv_msg_group_member, "field 'tvMsgGroupMember'");
    view = finder.findRequiredView(source, R.id.edt_remark, "field 'edtRemark'");
    target.edtRemark = finder.castView(view, R.id.edt_remark, "field 'edtRemark'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    // The send button is the third view whose listener must be detached later, hence the extra
    // reference in the unbinder.
    view = finder.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = finder.castView(view, R.id.tv_send, "field 'tvSend'");
    unbinder.sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_alert, "field 'tvAlert'");
    target.tvAlert = finder.castView(view, R.id.tv_alert, "field 'tvAlert'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target until unbind, plus the three views whose click listeners it must clear.
   */
  protected static class InnerUnbinder<T extends SendGroupRedPacketActivity> implements Unbinder {
    private T target;

    View cancelView;

    View msgRpTypeChangeView;

    View sendView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, and that null is how a repeated call is detected.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      // Listeners are detached through the unbinder's own view references, so the anonymous
      // listeners stop holding the target.
      cancelView.setOnClickListener(null);
      target.tvCancel = null;

      target.tvTitle = null;
      target.tvMoneyTitle = null;
      target.edtMoney = null;
      target.tvMsgRpType = null;
      msgRpTypeChangeView.setOnClickListener(null);
      target.tvMsgRpTypeChange = null;
      target.edtRpCount = null;
      target.tvMsgGroupMember = null;
      target.edtRemark = null;
      target.tvMoney = null;
      sendView.setOnClickListener(null);
      target.tvSend = null;
      target.tvAlert = null;
    }
  }
}
