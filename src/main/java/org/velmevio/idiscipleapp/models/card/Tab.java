/*
 * Models a named tab holding an ordered list of sections read from the SectionViewModel key.
 * Equality and hashing look only at that list, so tabs with different names or display orders but
 * equal sections are equal.
 */
package org.velmevio.idiscipleapp.models.card;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.velmevio.idiscipleapp.models.ModelBase;

public final class Tab extends ModelBase {

    @SerializedName("Name")
    private String mName;
    @SerializedName("DisplayOrder")
    private int mDisplayOrder;
    @SerializedName("SectionViewModel")
    private List<Section> mSections;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || Tab.class != o.getClass()) {
            return false;
        }

        Tab tab = (Tab) o;

        // Reads mSections directly, so a tab whose list was never created is unequal to one with
        // an empty list until getSections or addSection creates it.
        return mSections != null ? mSections.equals(tab.mSections) : tab.mSections == null;
    }

    @Override
    public int hashCode() {
        return mSections != null ? mSections.hashCode() : 0;
    }

    public int getDisplayOrder() {
        return mDisplayOrder;
    }

    public String getName() {
        return mName;
    }

    public void setDisplayOrder(int displayOrder) {
        this.mDisplayOrder = displayOrder;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void addSection(Section section) {
        // Goes through getSections so the list exists first; unlike Page.addTab, a null section is
        // added as given.
        getSections().add(section);
    }

    public List<Section> getSections() {
        if (mSections == null) {
            mSections = new ArrayList<>();
        }
        return mSections;
    }
}
