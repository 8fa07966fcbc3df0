package org.velmevio.idiscipleapp.models;

import java.io.Serializable;

/**
 * Custom Font Settings
 */
public class FontData implements Serializable {
    /**
     * Used by the constructor and again whenever the family is null or empty.
     */
    private static final String DEFAULT_FONT_NAME = "Droid Sans";
    /**
     * Font size is held as a double; the default is 12.
     */
    private static final double DEFAULT_FONT = 12;

    /**
     * Constructor
     */
    public FontData() {
        // These defaults apply only when this constructor runs; a restored serialized object keeps
        // its stored values.
        _fontFamily = DEFAULT_FONT_NAME;
        _isDark = true;
        _fontSize = DEFAULT_FONT;
    }

    /**
     * FontFamily Accessors
     */
    private String _fontFamily;

    /**
     * Get Font Family
     * @return String
     */
    public final String getFontFamily() {
        // A null or empty family is replaced by the default and written back, so later reads see
        // the default.
        if (_fontFamily == null || _fontFamily.length() == 0) _fontFamily = DEFAULT_FONT_NAME;
        return _fontFamily;
    }

    /**
     * Set Font Family
     *
     * @param value String
     */
    public final void setFontFamily(final String value) {
        _fontFamily = value;
    }

    /**
     * IsDark Accessors
     */
    private boolean _isDark;

    /**
     * Get Is Dark
     * @return boolean
     */
    public final boolean isDark() {
        return _isDark;
    }

    /**
     * Set Is Dark
     * @param value boolean
     */
    public final void setDark(final boolean value) {
        _isDark = value;
    }

    /**
     * Font Size Accessors
     */
    private double _fontSize;

    /**
     * Get Font Size
     * @return double
     */
    public final double getFontSize() {
        return _fontSize;
    }

    /**
     * Set Font Size
     * @param value double
     */
    public final void setFontSize(final double value) {
        _fontSize = value;
    }

    /**
     * The constant serialVersionUID
     */
    private static final long serialVersionUID = 1952477605080719579L;
}
