/*
 * Carries a creation timestamp as a long in a <createdTime xmlns="urn:xmpp:wish"> element. toXML
 * writes the number as decimal text, and Provider.parse reads it back. from() gets the parsed
 * instance from a stanza.
 */
package com.bellatia.wish.chat;

import java.io.IOException;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CreatedTimeExtension implements ExtensionElement {

    public static final String ELEMENT = "createdTime";
    public static final String NAMESPACE = "urn:xmpp:wish";
    /**
     * The default is 0, which is also what the parser keeps when the text isn't a valid number.
     */
    private long createdTime = 0;

    public static CreatedTimeExtension from(Stanza packet) {
        return (CreatedTimeExtension) packet.getExtension(ELEMENT, NAMESPACE);
    }

    public CreatedTimeExtension(long createdTime) {
        this.createdTime = createdTime;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    @Override
    public String toXML() {
        StringBuilder xml = new StringBuilder();
        xml.append("<").append(ELEMENT).append(" xmlns=\"").append(NAMESPACE)
                .append("\">");
        xml.append(getCreatedTime());
        xml.append("</").append(ELEMENT).append('>');
        return xml.toString();
    }


    public static class Provider extends ExtensionElementProvider<CreatedTimeExtension> {
        @Override
        public CreatedTimeExtension parse(XmlPullParser parser, int i)
                throws IOException, XmlPullParserException {
            CreatedTimeExtension createdTimeExtension = null;
            long createdTime = 0;
            // Moves from the start tag to its text content.
            parser.next();
            String createdTimeStr = parser.getText();
            if(createdTimeStr != null && !(createdTimeStr.isEmpty())) {
                // Any fractional part is dropped; for example, "1500.75" becomes "1500" and then
                // 1500.
                if (createdTimeStr.contains(".")) {
                    int index = createdTimeStr.indexOf(".");
                    createdTimeStr = createdTimeStr.substring(0, index);
                }
                // A text such as "abc" fails to parse and leaves createdTime at 0, but an
                // extension is still returned.
                try {
                    createdTime = Long.valueOf(createdTimeStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Advances to the closing tag so that the caller continues after this element.
                while (parser.getEventType() != XmlPullParser.END_TAG) {
                    parser.next();
                }
                createdTimeExtension = new CreatedTimeExtension(createdTime);
            }

            // Null when the element has no text or empty text; in that case the parser isn't moved
            // further.
            return createdTimeExtension;
        }
    }
}
