/*
 * Fills the fragment's question text and answer list fields from an inflated view and clears them
 * again on unbind. The required-view lookups fail when either id is missing from the source
 * layout, and a second unbind throws because the first one nulls target.
 */
package org.velmevio.idiscipleapp.activity.account;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.velmevio.idiscipleapp.R;

public class SingleSelectStandaloneFragment_ViewBinding implements Unbinder {
    private SingleSelectStandaloneFragment target;

    public SingleSelectStandaloneFragment_ViewBinding(SingleSelectStandaloneFragment target, View source) {
        this.target = target;

        target.mQuestionText = Utils.findRequiredViewAsType(source, R.id.questionText, "field 'mQuestionText'", TextView.class);
        target.mAnswerList = Utils.findRequiredViewAsType(source, R.id.answerList, "field 'mAnswerList'", ListView.class);
    }

    @Override
    public void unbind() {
        SingleSelectStandaloneFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mQuestionText = null;
        target.mAnswerList = null;
    }
}
