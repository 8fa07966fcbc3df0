/*
 * Groups the device settings sections that Gson reads from JSON: subscription, URL, menu, mobile
 * ad and e-book download settings, each under the key in its @SerializedName. Any section missing
 * from the JSON stays null, so callers should check each getter's result before using it.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class DeviceSettings
{
    @SerializedName("Subscription")
	private SubscriptionSettings _subscription;
    @SerializedName("Url")
	private UrlSettings _url;
    /**
     * Maps each string key to a list of integers; getMenuSettings returns this same map, so
     * changes made through it alter this object.
     */
    @SerializedName("MenuSettings")
    private HashMap<String, List<Integer>> _menuSettings;
    @SerializedName("MobileAdSettings")
	private MobileAdSettings _mobileAdSettings;
    /**
     * Unlike its siblings this field has no underscore prefix, but Gson binds it by the
     * annotation, so the JSON key is still EbookDownloadSettings.
     */
    @SerializedName("EbookDownloadSettings")
    private EbookDownloadSettings ebookDownloadSettings;

    public EbookDownloadSettings getEbookDownloadSettings() {
        return ebookDownloadSettings;
    }

    public void setEbookDownloadSettings(EbookDownloadSettings ebookDownloadSettings) {
        this.ebookDownloadSettings = ebookDownloadSettings;
    }

    public final SubscriptionSettings getSubscription()
    {
        return _subscription;
    }

    public final void setSubscription(SubscriptionSettings value)
    {
        _subscription = value;
    }

    public final UrlSettings getUrl()
    {
        return _url;
    }

	public MobileAdSettings getMobileAdSettings() {return _mobileAdSettings;};

    public final void setUrl(UrlSettings value)
    {
        _url = value;
    }


	public final HashMap<String, List<Integer> > getMenuSettings()
	{
		return _menuSettings;
	}

	public final void setMenuSettings(HashMap<String, List<Integer>>	value)
	{
		_menuSettings = value;
	}
	public void setMobileAdSettings(MobileAdSettings _mobileAdSettings) {
		this._mobileAdSettings = _mobileAdSettings;
	}
}
