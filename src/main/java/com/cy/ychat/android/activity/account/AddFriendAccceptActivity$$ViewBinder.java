/*
 * Attaches the activity's views and click handling. bind looks up each required view in source,
 * stores it in the activity's matching field, and gives three of them a debouncing click listener
 * that forwards to onViewClicked. The returned InnerUnbinder keeps those three views so unbind can
 * detach their listeners and null every field. It works once only; a second unbind call throws.
 */
package com.cy.ychat.android.activity.account;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

public class AddFriendAccceptActivity$$ViewBinder<T extends AddFriendAccceptActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so each clickable view can be recorded in it as
    // soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    unbinder.tvCancelView = view;
    // The debouncing listener filters rapid repeat clicks before forwarding to onViewClicked,
    // which picks its action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_complete, "field 'tvComplete' and method 'onViewClicked'");
    target.tvComplete = finder.castView(view, R.id.tv_complete, "field 'tvComplete'");
    unbinder.tvCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    // The note field gets no listener here; the activity adds its own text watcher to it in init.
    view = finder.findRequiredView(source, R.id.edt_note_name, "field 'edtNoteName'");
    target.edtNoteName = finder.castView(view, R.id.edt_note_name, "field 'edtNoteName'");
    view = finder.findRequiredView(source, R.id.iv_clear_note_name, "field 'ivClearNoteName' and method 'onViewClicked'");
    target.ivClearNoteName = finder.castView(view, R.id.iv_clear_note_name, "field 'ivClearNoteName'");
    unbinder.ivClearNoteNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AddFriendAccceptActivity> implements Unbinder {
    /**
     * Set to null after the first unbind, which is how a repeated call is detected.
     */
    private T target;

    View tvCancelView;

    View tvCompleteView;

    View ivClearNoteNameView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Listeners are cleared through the views kept in this object, not through target, because
     * target's fields are being nulled in the same pass.
     */
    protected void unbind(T target) {
      tvCancelView.setOnClickListener(null);
      target.tvCancel = null;
      tvCompleteView.setOnClickListener(null);
      target.tvComplete = null;
      target.edtNoteName = null;
      ivClearNoteNameView.setOnClickListener(null);
      target.ivClearNoteName = null;
    }
  }
}
