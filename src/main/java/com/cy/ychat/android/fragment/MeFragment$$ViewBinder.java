/*
 * Wires MeFragment's views. For each id it finds the required view and casts it into the
 * fragment's field, and for five clickable ids it installs a debouncing listener that forwards to
 * onViewClicked. The clickable views are remembered in InnerUnbinder, so that unbind can remove
 * their listeners as well as null the fields. unbind works once; a second call throws.
 */
package com.cy.ychat.android.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class MeFragment$$ViewBinder<T extends MeFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field in the error thrown when the layout lacks this id.
    view = finder.findRequiredView(source, R.id.riv_avatar, "field 'rivAvatar'");
    target.rivAvatar = finder.castView(view, R.id.riv_avatar, "field 'rivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'");
    target.tvNickname = finder.castView(view, R.id.tv_nickname, "field 'tvNickname'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.flyt_edit, "field 'flytEdit' and method 'onViewClicked'");
    target.flytEdit = finder.castView(view, R.id.flyt_edit, "field 'flytEdit'");
    unbinder.flytEditView = view;
    // DebouncingOnClickListener drops rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_wallet, "field 'flytWallet' and method 'onViewClicked'");
    target.flytWallet = finder.castView(view, R.id.flyt_wallet, "field 'flytWallet'");
    unbinder.flytWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_setting, "field 'flytSetting' and method 'onViewClicked'");
    target.flytSetting = finder.castView(view, R.id.flyt_setting, "field 'flytSetting'");
    unbinder.flytSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_platform_number, "field 'tv_platform_number'");
    target.tv_platform_number = finder.castView(view, R.id.tv_platform_number, "field 'tv_platform_number'");
    // This view and flyt_collection have only a click binding and no field, so they are reachable
    // only through the unbinder for clearing.
    view = finder.findRequiredView(source, R.id.flyt_alipay_redpackage, "method 'onViewClicked'");
    unbinder.flytAlipayRedpackageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.flyt_collection, "method 'onViewClicked'");
    unbinder.flytCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  /**
   * Subclasses can override this to supply their own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MeFragment> implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private T target;

    View flytEditView;

    View flytWalletView;

    View flytSettingView;

    View flytAlipayRedpackageView;

    View flytCollectionView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final, so the one-shot check and the nulling of target always wrap the clearing step.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears every bound field and all five listeners. The two views without fields only lose
     * their listener.
     */
    protected void unbind(T target) {
      target.rivAvatar = null;
      target.tvNickname = null;
      target.tvPhone = null;
      flytEditView.setOnClickListener(null);
      target.flytEdit = null;
      flytWalletView.setOnClickListener(null);
      target.flytWallet = null;
      flytSettingView.setOnClickListener(null);
      target.flytSetting = null;
      target.tv_platform_number = null;
      flytAlipayRedpackageView.setOnClickListener(null);
      flytCollectionView.setOnClickListener(null);
    }
  }
}
