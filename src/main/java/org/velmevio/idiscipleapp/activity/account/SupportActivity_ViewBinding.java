/*
 * Attaches click listeners for the three support rows and removes them on unbind, while the base
 * class handles the layout's shared bindings. Each listener casts the clicked view to LinearLayout
 * and forwards to the matching handler on the activity; the views are kept in fields only so
 * unbind can detach those listeners.
 */
package org.velmevio.idiscipleapp.activity.account;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.BaseActivity_ViewBinding;

public final class SupportActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SupportActivity target;

    private View view7f0a0345;
    private View view7f0a0347;
    private View view7f0a0348;

    public SupportActivity_ViewBinding(SupportActivity target) {
        // The single-argument form binds against the window's decor view, so the whole activity
        // layout is searched.
        this(target, target.getWindow().getDecorView());
    }

    public SupportActivity_ViewBinding(final SupportActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.support_faqs, "method 'onClickFaqs'");
        view7f0a0345 = view;
        // DebouncingOnClickListener collapses rapid repeated clicks into one, so a quick double
        // tap does not start two web pages.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFaqs(Utils.castParam(p0, "doClick", 0, "onClickFaqs", 0, LinearLayout.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.support_privacy, "method 'onClickPrivacy'");
        view7f0a0347 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPrivacy(Utils.castParam(p0, "doClick", 0, "onClickPrivacy", 0, LinearLayout.class));
            }
        });
        view = Utils.findRequiredView(source, R.id.support_terms, "method 'onClickTerms'");
        view7f0a0348 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTerms(Utils.castParam(p0, "doClick", 0, "onClickTerms", 0, LinearLayout.class));
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view7f0a0345.setOnClickListener(null);
        view7f0a0345 = null;
        view7f0a0347.setOnClickListener(null);
        view7f0a0347 = null;
        view7f0a0348.setOnClickListener(null);
        view7f0a0348 = null;

        // The base bindings are released last, after this class has detached its own listeners.
        super.unbind();
    }
}
