/*
 * Carries a message uuid as the text of a uuid element in the urn:xmpp:wish namespace, the same
 * namespace SendTimeExtension uses. toXML writes it escaped, from looks it up on a received
 * stanza, and the Provider builds a new instance from the element's text.
 */
package com.bellatia.wish.chat;

import java.io.IOException;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UuidExtension implements ExtensionElement {

    public static final String ELEMENT = "uuid";
    public static final String NAMESPACE = "urn:xmpp:wish";

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    private String uuid = null;

    public UuidExtension(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toXML() {
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.rightAngleBracket();
        // A null uuid is written as the text "null".
        xml.escape(String.valueOf(this.getUuid()));
        xml.closeElement(this);
        return xml.toString();
    }

    public static UuidExtension from(Stanza stanza) {
        // Returns null when the stanza has no such element; an object of another class held under
        // this name and namespace would fail the cast.
        UuidExtension uuidExtension = (UuidExtension) stanza.getExtension(ELEMENT,
                NAMESPACE);
        return uuidExtension;
    }

    public static class Provider extends ExtensionElementProvider<UuidExtension> {
        @Override
        public UuidExtension parse(XmlPullParser parser, int initialDepth)
                throws IOException, XmlPullParserException {
            parser.next();
            String extUuid = parser.getText();
            // Skips to this element's closing tag after reading its text, so parsing resumes after
            // the element.
            while (!(parser.getEventType() == parser.END_TAG)) {
                parser.next();
            }

            return new UuidExtension(extUuid);
        }
    }


}
