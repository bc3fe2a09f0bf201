/*
 * Binds UserInfoActivity's layout views to its fields and its click handler. bind finds each view
 * by id in the source, casts it to the field's type and assigns it to the target. For the eight
 * clickable rows it also attaches a debouncing listener that forwards to target.onViewClicked, and
 * records the row's view in an InnerUnbinder. That unbinder is returned, and its unbind undoes the
 * work once: it detaches the recorded listeners and nulls the target's fields.
 */
package com.cy.ychat.android.activity.account;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Generic over UserInfoActivity and its subclasses, and it writes the target's fields directly
 * from another class, so those fields must not be private.
 */
public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an exception if the id is absent from the source, and the quoted
    // description names the field in that message, so every id bound here must exist in the
    // inflated layout.
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view = finder.findRequiredView(source, R.id.llyt_back, "field 'llytBack' and method 'onViewClicked'");
    target.llytBack = finder.castView(view, R.id.llyt_back, "field 'llytBack'");
    // Kept in the unbinder so unbind can reach the view directly; the platform-number row below
    // has no field at all, so this stored view is the one reference that works for every clickable
    // row.
    unbinder.llytBackView = view;
    // ButterKnife's debouncing listener drops further clicks until the main thread has handled the
    // current one, so a fast double tap runs doClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight listeners forward to the same method, which tells the rows apart by the
        // clicked view's id.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.riv_avatar, "field 'rivAvatar'");
    target.rivAvatar = finder.castView(view, R.id.riv_avatar, "field 'rivAvatar'");
    view = finder.findRequiredView(source, R.id.flyt_avatar, "field 'flytAvatar' and method 'onViewClicked'");
    target.flytAvatar = finder.castView(view, R.id.flyt_avatar, "field 'flytAvatar'");
    unbinder.flytAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname'");
    target.tvNickname = finder.castView(view, R.id.tv_nickname, "field 'tvNickname'");
    view = finder.findRequiredView(source, R.id.flyt_nickname, "field 'flytNickname' and method 'onViewClicked'");
    target.flytNickname = finder.castView(view, R.id.flyt_nickname, "field 'flytNickname'");
    unbinder.flytNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.flyt_my_code, "field 'flytMyCode' and method 'onViewClicked'");
    target.flytMyCode = finder.castView(view, R.id.flyt_my_code, "field 'flytMyCode'");
    unbinder.flytMyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
    target.tvSex = finder.castView(view, R.id.tv_sex, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.flyt_sex, "field 'flytSex' and method 'onViewClicked'");
    target.flytSex = finder.castView(view, R.id.flyt_sex, "field 'flytSex'");
    unbinder.flytSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.flyt_address, "field 'flytAddress' and method 'onViewClicked'");
    target.flytAddress = finder.castView(view, R.id.flyt_address, "field 'flytAddress'");
    unbinder.flytAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_signature, "field 'tvSignature'");
    target.tvSignature = finder.castView(view, R.id.tv_signature, "field 'tvSignature'");
    view = finder.findRequiredView(source, R.id.flyt_signature, "field 'flytSignature' and method 'onViewClicked'");
    target.flytSignature = finder.castView(view, R.id.flyt_signature, "field 'flytSignature'");
    unbinder.flytSignatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_platform_number, "field 'tv_platform_number'");
    target.tv_platform_number = finder.castView(view, R.id.tv_platform_number, "field 'tv_platform_number'");
    // This row has a click method but no field in the activity, so nothing is cast or assigned,
    // and the unbinder holds the only reference to the view.
    view = finder.findRequiredView(source, R.id.flyt_platform_number, "method 'onViewClicked'");
    unbinder.flytPlatformNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  /**
   * Protected factory, so a binder subclass can supply its own InnerUnbinder whose unbind(T)
   * clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target and the clickable views until unbind; a null target marks the bindings as
   * already cleared.
   */
  protected static class InnerUnbinder<T extends UserInfoActivity> implements Unbinder {
    private T target;

    View llytBackView;

    View flytAvatarView;

    View flytNicknameView;

    View flytMyCodeView;

    View flytSexView;

    View flytAddressView;

    View flytSignatureView;

    View flytPlatformNumberView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws here instead of running again on views that were already
      // released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Cleared only after the per-field reset has finished, so the null check above reflects a
      // completed unbind.
      target = null;
    }

    /**
     * Each row's listener is removed through the stored view and then the target's field is
     * nulled, dropping the links bind created between the views, the anonymous listeners and the
     * activity.
     */
    protected void unbind(T target) {
      target.tvBack = null;
      llytBackView.setOnClickListener(null);
      target.llytBack = null;
      target.rivAvatar = null;
      flytAvatarView.setOnClickListener(null);
      target.flytAvatar = null;
      target.tvNickname = null;
      flytNicknameView.setOnClickListener(null);
      target.flytNickname = null;
      target.tvPhone = null;
      flytMyCodeView.setOnClickListener(null);
      target.flytMyCode = null;
      target.tvSex = null;
      flytSexView.setOnClickListener(null);
      target.flytSex = null;
      target.tvAddress = null;
      flytAddressView.setOnClickListener(null);
      target.flytAddress = null;
      target.tvSignature = null;
      flytSignatureView.setOnClickListener(null);
      target.flytSignature = null;
      target.tv_platform_number = null;
      // Only the listener is cleared for this row, because it was bound to a method and never to a
      // field.
      flytPlatformNumberView.setOnClickListener(null);
    }
  }
}
