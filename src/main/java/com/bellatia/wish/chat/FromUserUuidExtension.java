/*
 * Carries the sender's uuid as the text of a <fromUserUuid xmlns="urn:xmpp:wish"> element. toXML
 * writes the string as it is, and Provider.parse returns the text that follows the start tag.
 * from() gets the parsed instance from a received stanza by element name and namespace.
 */
package com.bellatia.wish.chat;

import java.io.IOException;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Custom fromUserUuid extension containing the user's fromUserUuid information.
 *
 */
public class FromUserUuidExtension implements ExtensionElement
{
    /**
     *  fromUserUuid message root element name.
     */
    public static final String ELEMENT = "fromUserUuid";

    /**
     * fromUserUuid message namespace.
     */
    public static final String NAMESPACE = "urn:xmpp:wish";

    /**
     * Null until it is set, either through the constructor or the setter.
     */
    private String fromUserUuid = null;

    public static FromUserUuidExtension from(Stanza packet)
    {
        return (FromUserUuidExtension) packet.getExtension(ELEMENT, NAMESPACE);
    }

    public FromUserUuidExtension(String fromUserUuid)
    {
        this.fromUserUuid = fromUserUuid;
    }

    @Override
    public String getElementName()
    {
        return ELEMENT;
    }

    @Override
    public String getNamespace()
    {
        return NAMESPACE;
    }

    public String getFromUserUuid()
    {
        return fromUserUuid;
    }

    public void setFromUserUuid(String fromUserUuid)
    {
        this.fromUserUuid = fromUserUuid;
    }

    @Override
    public String toXML()
    {
        StringBuilder xml = new StringBuilder();
        xml.append("<").append(ELEMENT).append(" xmlns=\"").append(NAMESPACE)
                .append("\">");
        // The uuid is appended without escaping. A null uuid is written as the text "null".
        xml.append(getFromUserUuid());
        xml.append("</").append(ELEMENT).append('>');
        return xml.toString();
    }


    public static class Provider extends ExtensionElementProvider<FromUserUuidExtension>
    {
        @Override
        public FromUserUuidExtension parse(XmlPullParser parser, int i)
                throws IOException, XmlPullParserException
        {
            // Moves from the <fromUserUuid> start tag to its text content.
            parser.next();
            String fromUserUuid = parser.getText();
            // Advances to the closing tag so that the caller continues after this element.
            while (parser.getEventType() != XmlPullParser.END_TAG) {
                parser.next();
            }
            return new FromUserUuidExtension(fromUserUuid);
        }
    }
}
