/*
 * Turns an NCX navigation document, given as a string, into a JSON list of table-of-contents
 * entries. The string is first stripped of escaped sequences, then pull-parsed with namespaces
 * off: the root must be ncx, its navMap is found, and each navPoint is read recursively into an
 * item with a title from navLabel/text and a local file path built from the content src and the
 * ebook id. Parse or I/O errors are printed and give an empty list.
 */
package org.velmevio.idiscipleapp.controllers;

import android.util.Xml;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.models.EBookTableOfContentItem;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EBookTableOfContentsConverter {


    /**
     * Fed to Utilities.getEBookChapterFileName for every content src.
     */
    private int _ebookId;

    /**
     * Null, so require checks only the event type and element name, not the namespace.
     */
    private String _nameSpace = null;


    /**
     * creates a new converter object with the given ebook id. the ebook id will be used by the converter
     * to construct local file paths for ebook content files.
     *
     * @param ebookId
     */
    public EBookTableOfContentsConverter(final int ebookId) {
        this._ebookId = ebookId;
    }


    public final String convert(final String navigationXML) {
        List<EBookTableOfContentItem> tocItems = convertFromXml(navigationXML);

        Gson gson = new Gson();
        String json = gson.toJson(tocItems);

        return json;
    }

    private List<EBookTableOfContentItem> convertFromXml(final String navigationXML) {
        String xml = clean(navigationXML);
        // setInput with a null encoding below lets the parser detect the encoding itself.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(xml.getBytes());

        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(inputStream, null);
            // Moves to the root start tag, past any leading whitespace, which readTableOfContents
            // requires.
            parser.nextTag();
            return readTableOfContents(parser);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            }  catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reached only after an exception; parse failures never propagate to the caller.
        return new ArrayList<EBookTableOfContentItem>();
    }

    /**
     * fix any escape characters present
     * @param xml
     * @return
     */
    public final String clean(final String xml) {
        // Removes literal backslash sequences, not control characters: backslash-quote becomes a
        // quote and backslash-r, -n, -t vanish, so a title written as A, backslash, n, B turns
        // into AB.
        return xml.replace("\\\"", "\"")
                  .replace("\\r", "")
                  .replace("\\n", "")
                  .replace("\\t", "");
    }


    private List<EBookTableOfContentItem> readTableOfContents(final XmlPullParser parser) throws  XmlPullParserException, IOException {
        final String elementName = "ncx";
        parser.require(XmlPullParser.START_TAG, _nameSpace, elementName);

        // The first navMap child returns at once; siblings before it are skipped whole and any
        // after it are never read.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            if (name.equals("navMap")) {
                return readItems(parser);
            } else {
                skip(parser);
            }
        }

        // Reached when the root has no navMap; Gson then serialises the null as the string null.
        return null;
    }

    /**
     * Only direct navPoint children become top-level items; nested ones are attached by readItem.
     */
    private List<EBookTableOfContentItem> readItems(final XmlPullParser parser) throws XmlPullParserException, IOException {
        List<EBookTableOfContentItem> items = new ArrayList<EBookTableOfContentItem>();

        final String tag = "navMap";
        parser.require(XmlPullParser.START_TAG, _nameSpace, tag);

        while (parser.next() != XmlPullParser.END_TAG) {
            if  (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            if (name.equals("navPoint")) {
                items.add(readItem(parser));
            } else {
                skip(parser);
            }
        }

        return items;
    }


    /**
     * Consumes a whole element by depth count and leaves the parser on its end tag; example for a,
     * b, /b, /a: depth goes 1, 2, 1, 0.
     */
    private void skip(final XmlPullParser parser) throws XmlPullParserException, IOException {
        int numberOfStartTags = 0;
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }

        numberOfStartTags++;
        while (numberOfStartTags != 0) {
            int eventType = parser.next();
            switch (eventType) {
                case XmlPullParser.END_TAG:
                    numberOfStartTags--;
                    break;
                case XmlPullParser.START_TAG:
                    numberOfStartTags++;
                    break;
            }
        }
    }

    /**
     * Recursive: nested navPoint elements become child items, and a repeated navLabel or content
     * overwrites the earlier value.
     */
    private EBookTableOfContentItem readItem(final XmlPullParser parser) throws IOException, XmlPullParserException {
        final String tag = "navPoint";
        parser.require(XmlPullParser.START_TAG, _nameSpace, tag);
        EBookTableOfContentItem item = new EBookTableOfContentItem();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            if (name.equals("navLabel")) {
                item.setTitle(readTitle(parser));
            } else if  (name.equals("content")) {
                item.setSrc(readSource(parser));
            } else if (name.equals("navPoint")) {
                item.getItems().add(readItem(parser));
            } else {
                skip(parser);
            }

        }

        return item;
    }

    private String  readTitle(final XmlPullParser parser) throws IOException, XmlPullParserException {
        final String tag = "navLabel";
        parser.require(XmlPullParser.START_TAG, _nameSpace, tag);

        // Stays empty when navLabel has no text child.
        String title = "";
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            if (name.equals("text")) {
                final String innerTag = "text";
                parser.require(XmlPullParser.START_TAG, _nameSpace, innerTag);
                title = readText(parser);
                // readText must leave the parser on the closing text tag, which this check
                // asserts.
                parser.require(XmlPullParser.END_TAG, _nameSpace, innerTag);
            } else {
                skip(parser);
            }
        }

        return title;
    }


    private String readText(final XmlPullParser parser) throws IOException, XmlPullParserException {
       String result = "";
       // For an empty text element, next returns END_TAG, so the result stays empty and the parser
       // already sits on that end tag.
       if (parser.next() == XmlPullParser.TEXT) {
           result = parser.getText();
           // Moves past the text onto the following tag, which the caller checks is the end tag.
           parser.nextTag();
       }

        return result;
    }


    private String readSource(final XmlPullParser parser) throws XmlPullParserException, IOException {
        final String tag = "content";
        parser.require(XmlPullParser.START_TAG, _nameSpace, tag);
        // Read while still on the start tag, since attributes are only available there; a missing
        // src yields null, which is passed on as is.
        String sourceFileName = parser.getAttributeValue(_nameSpace, "src");
        final String convertedFileName =  Utilities.getEBookChapterFileName(_ebookId, sourceFileName);
        // content must have no children or text; otherwise nextTag or require throws and convert
        // ends with an empty list.
        parser.nextTag();
        parser.require(XmlPullParser.END_TAG, _nameSpace, tag);

        return convertedFileName;
    }
}
