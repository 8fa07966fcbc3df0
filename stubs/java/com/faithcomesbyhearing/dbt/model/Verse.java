// Stand-in for the Faith Comes By Hearing DBT SDK's Verse model (com.faithcomesbyhearing.dbt.model), not served here.
// Behaviour here: one verse as the stand-in server returns it ("verse_id", "verse_text").
package com.faithcomesbyhearing.dbt.model;

public class Verse {
    private final String mVerseId;
    private final String mVerseText;

    public Verse(final String verseId, final String verseText) {
        mVerseId = verseId;
        mVerseText = verseText;
    }

    public String getVerseId() {
        return mVerseId;
    }

    public String getVerseText() {
        return mVerseText;
    }
}
