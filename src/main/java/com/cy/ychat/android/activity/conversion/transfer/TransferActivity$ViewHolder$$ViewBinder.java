/*
 * Binds the thirteen view fields of TransferActivity.ViewHolder from the pay-dialog view passed as
 * the source, and returns an unbinder that clears them. Every lookup is required, so the inflated
 * layout must contain each of these ids. Unlike the activity binder, it attaches no click
 * listeners. TransferActivity.showPayDialog sets them itself after it builds the holder.
 * InnerUnbinder keeps only the target, nulls each field once, and throws if unbind is called
 * again.
 */
package com.cy.ychat.android.activity.conversion.transfer;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;
import com.jungly.gridpasswordview.GridPasswordView;

public class TransferActivity$ViewHolder$$ViewBinder<T extends TransferActivity.ViewHolder> implements ViewBinder<T> {
  /**
   * The source is the view that the ViewHolder constructor passes to ButterKnife.bind, so ids
   * resolve inside the dialog. tv_title here is therefore the dialog's own title, not the
   * activity's view with the same id.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    TransferActivity$ViewHolder$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each pair finds the view, or fails with the quoted field name, then casts it to the field's
    // declared type, such as GridPasswordView for ps.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
    target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tv_money, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.iv_pay_type, "field 'ivPayType'");
    target.ivPayType = finder.castView(view, R.id.iv_pay_type, "field 'ivPayType'");
    view = finder.findRequiredView(source, R.id.tv_pay_type, "field 'tvPayType'");
    target.tvPayType = finder.castView(view, R.id.tv_pay_type, "field 'tvPayType'");
    view = finder.findRequiredView(source, R.id.flyt_pay_type, "field 'flytPayType'");
    target.flytPayType = finder.castView(view, R.id.flyt_pay_type, "field 'flytPayType'");
    view = finder.findRequiredView(source, R.id.ps, "field 'ps'");
    target.ps = finder.castView(view, R.id.ps, "field 'ps'");
    view = finder.findRequiredView(source, R.id.llyt_pay, "field 'llytPay'");
    target.llytPay = finder.castView(view, R.id.llyt_pay, "field 'llytPay'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.flyt_balance, "field 'flytBalance'");
    target.flytBalance = finder.castView(view, R.id.flyt_balance, "field 'flytBalance'");
    view = finder.findRequiredView(source, R.id.flyt_alipay, "field 'flytAlipay'");
    target.flytAlipay = finder.castView(view, R.id.flyt_alipay, "field 'flytAlipay'");
    view = finder.findRequiredView(source, R.id.flyt_wx, "field 'flytWx'");
    target.flytWx = finder.castView(view, R.id.flyt_wx, "field 'flytWx'");
    view = finder.findRequiredView(source, R.id.llyt_pay_type, "field 'llytPayType'");
    target.llytPayType = finder.castView(view, R.id.llyt_pay_type, "field 'llytPayType'");
    // The unbinder holds no views because this binder sets no listeners that would need removing.
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * It only needs the target, since unbinding here just nulls fields.
   */
  protected static class InnerUnbinder<T extends TransferActivity.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * The target is cleared after the first call, so a repeated unbind throws
     * IllegalStateException.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This sets all thirteen fields to null. Listeners that showPayDialog attached stay on the
     * views themselves.
     */
    protected void unbind(T target) {
      target.tvTitle = null;
      target.ivClose = null;
      target.tvMoney = null;
      target.ivPayType = null;
      target.tvPayType = null;
      target.flytPayType = null;
      target.ps = null;
      target.llytPay = null;
      target.ivBack = null;
      target.flytBalance = null;
      target.flytAlipay = null;
      target.flytWx = null;
      target.llytPayType = null;
    }
  }
}
