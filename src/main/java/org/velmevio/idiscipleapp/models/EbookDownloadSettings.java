/*
 * Carries two path strings for e-book download settings held by DeviceSettings, which Gson reads
 * from ImagePath and EBookPath; the accessors just return or store them.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EbookDownloadSettings implements Serializable
{
     @SerializedName("ImagePath")
     String mImagePath;
     @SerializedName("EBookPath")
    String mEBookPath;

    public String getmImagePath() {
        return mImagePath;
    }

    public void setmImagePath(String mImagePath) {
        this.mImagePath = mImagePath;
    }

    public String getmEBookPath() {
        return mEBookPath;
    }

    public void setmEBookPath(String mEBookPath) {
        this.mEBookPath = mEBookPath;
    }
}
