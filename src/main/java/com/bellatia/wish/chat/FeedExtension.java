/*
 * Carries a feed string as the text of a <feed xmlns="urn:xmpp:wish"> element. toXML escapes
 * markup characters, and Provider.parse reads the text back and returns it. from() gets the parsed
 * instance from a stanza.
 */
package com.bellatia.wish.chat;

import java.io.IOException;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FeedExtension implements ExtensionElement {

    public static final String ELEMENT = "feed";
    public static final String NAMESPACE = "urn:xmpp:wish";
    /**
     * Null until it is set, either through the constructor or the setter.
     */
    private String feed = null;

    public static FeedExtension from(Stanza packet) {
        return (FeedExtension) packet.getExtension(ELEMENT, NAMESPACE);
    }

    public FeedExtension(String feed) {
        this.feed = feed;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    public String getFeed() {
        return feed;
    }

    public void setFeed(String feed) {
        this.feed = feed;
    }

    @Override
    public String toXML() {
        StringBuilder xml = new StringBuilder();
        xml.append("<").append(ELEMENT).append(" xmlns=\"").append(NAMESPACE)
                .append("\">");
        // Text is written with markup characters escaped; a null feed comes out as "null".
        xml.append(escapeText(getFeed()));
        xml.append("</").append(ELEMENT).append('>');
        return xml.toString();
    }

    private static String escapeText(String text) {
        if (text == null) {
            return null;
        }
        // "&" is replaced first, so for example "a<b&c" becomes "a&lt;b&amp;c". Quotes are left as
        // they are, which is enough for element text.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }


    public static class Provider extends ExtensionElementProvider<FeedExtension> {
        @Override
        public FeedExtension parse(XmlPullParser parser, int i)
                throws IOException, XmlPullParserException {
            // Steps from the <feed> start tag to its text and then advances to the closing tag, so
            // that the caller continues after the element.
            parser.next();
            String feed = parser.getText();
            while (parser.getEventType() != XmlPullParser.END_TAG) {
                parser.next();
            }
            return new FeedExtension(feed);
        }
    }
}
