/*
 * Carries a single language id mapped from keyed JSON; an absent LanguageId leaves it at 0.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ToDoItemLanguage implements Serializable {
    // Local Variables
    @SerializedName("LanguageId")
    private int _languageId;

    public ToDoItemLanguage() {
        // json
    }

    public int getLanguageId() {
        return _languageId;
    }

    public void setLanguageId(int value) {
        _languageId = value;
    }
}
