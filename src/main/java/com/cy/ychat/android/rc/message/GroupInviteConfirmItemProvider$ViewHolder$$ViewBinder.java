/*
 * ButterKnife binder for the item provider's ViewHolder: bind() looks up the content and confirm
 * TextViews by id in the given source and assigns them to the holder, returning an Unbinder that
 * later sets both fields back to null.
 */
package com.cy.ychat.android.rc.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.cy.ychat.android.R;

public class GroupInviteConfirmItemProvider$ViewHolder$$ViewBinder<T extends GroupInviteConfirmItemProvider.ViewHolder>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView throws with a message naming the field if the id is absent, so the
        // inflated layout must contain both tv_content and tv_confirm.
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
        target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
        view = finder.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm'");
        target.tvConfirm = finder.castView(view, R.id.tv_confirm, "field 'tvConfirm'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds the bound target until unbind; a subclass can extend unbind(T) to clear further
     * fields.
     */
    protected static class InnerUnbinder<T extends GroupInviteConfirmItemProvider.ViewHolder> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // target is nulled after the first unbind, so a second call throws instead of silently
            // doing nothing.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            target.tvContent = null;
            target.tvConfirm = null;
        }
    }
}
