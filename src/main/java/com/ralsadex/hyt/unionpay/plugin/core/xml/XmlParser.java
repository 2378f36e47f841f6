/*
 * Flattens an XML message into one map from name to text. parse walks the pull events and stores
 * every attribute and the trimmed text of every element that has no child elements; get reads the
 * map back. All names share one space, so a later element or attribute with the same name replaces
 * the earlier value. toXml does the reverse for outgoing messages.
 */
package com.ralsadex.hyt.unionpay.plugin.core.xml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;

/** Reads the plug-in's XML messages: each leaf element's text and each attribute by name. */
public class XmlParser {
    private final HashMap<String, String> values = new HashMap<String, String>();

    /**
     * Fills the map of target, which need not be this object, and returns target; malformed input
     * surfaces as IllegalArgumentException. For <a x="1"><b>hi</b></a> it stores x=1 and b=hi, but
     * nothing for a.
     */
    public Object parse(String xml, XmlParser target) {
        try {
            XmlPullParser p = Xml.newPullParser();
            p.setInput(new StringReader(xml));
            StringBuilder text = null;
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e == XmlPullParser.START_TAG) {
                    // A new buffer at each start tag drops any text collected for the parent, so
                    // only leaf elements are stored; an empty element such as <c/> stores an empty
                    // string.
                    text = new StringBuilder();
                    for (int i = 0; i < p.getAttributeCount(); i++) {
                        target.values.put(p.getAttributeName(i), p.getAttributeValue(i));
                    }
                } else if (e == XmlPullParser.TEXT && text != null) {
                    text.append(p.getText());
                } else if (e == XmlPullParser.END_TAG && text != null) {
                    target.values.put(p.getName(), text.toString().trim());
                    // Clearing the buffer means the parent's end tag, and any text after a child,
                    // are skipped.
                    text = null;
                }
            }
            return target;
        } catch (XmlPullParserException e) {
            throw new IllegalArgumentException("bad xml", e);
        } catch (IOException e) {
            throw new IllegalArgumentException("bad xml", e);
        }
    }

    /**
     * Returns null when the name was never seen.
     */
    public String get(String name) { return values.get(name); }

    public String getMerchantId() { return get("merchantId"); }
    public String getOrderId() { return get("merchantOrderId"); }
    public String getOrderTime() { return get("merchantOrderTime"); }
    public String getSign() { return get("sign"); }

    /** Writes a message: an upomp element with the application attribute and one child per name/value pair. */
    public static String toXml(String application, String... namesAndValues) {
        try {
            XmlSerializer s = Xml.newSerializer();
            StringWriter w = new StringWriter();
            s.setOutput(w);
            s.startDocument("UTF-8", null);
            s.startTag(null, "upomp");
            s.attribute(null, "application", application);
            // Reads the pairs two at a time; a trailing name with no value is left out, and a null
            // value becomes empty text.
            for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
                String value = namesAndValues[i + 1];
                s.startTag(null, namesAndValues[i]).text(value == null ? "" : value).endTag(null, namesAndValues[i]);
            }
            s.endTag(null, "upomp");
            s.endDocument();
            return w.toString();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
