/*
 * Abstract base for question screens that holds one Question, set through setBaseQuestion and read
 * back with getQuestion. Subclasses supply the IQuestionFragment methods and the item-click
 * handler.
 */
package org.velmevio.idiscipleapp.activity.account;

import android.widget.AdapterView;

import org.velmevio.idiscipleapp.activity.BaseFragment;
import org.velmevio.idiscipleapp.models.Question;

public abstract class BaseQuestionFragment extends BaseFragment implements IQuestionFragment, AdapterView.OnItemClickListener {
    private Question _question;

    public Question getQuestion() {
        return _question;
    }

    public final void setBaseQuestion(final Question question) {
        _question = question;
    }
}
