/*
 * Attaches a production flag as the text of an isProduction element in the urn:xmpp:apns namespace
 * of a message stanza. The value stays an unparsed string: toXML writes it escaped, from fetches
 * the instance off a received stanza, and the Provider reads the element text back into a new
 * instance.
 */
package com.bellatia.wish.chat;

import java.io.IOException;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 推送提醒消息的Extension
 * 在消息stanza 里 添加 isProduction 字段
 */
public class IsProductionExtension implements ExtensionElement {

    public static final String ELEMENT = "isProduction";
    public static final String NAMESPACE = "urn:xmpp:apns";

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    private String isProduction = null;

    public IsProductionExtension(String isProduction) {
        this.isProduction = isProduction;
    }

    public String getIsProduction() {
        return isProduction;
    }

    public void setIsProduction(String isProduction) {
        this.isProduction = isProduction;
    }

    @Override
    public String toXML() {
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.rightAngleBracket();
        // String.valueOf writes a null value as the text "null", so the element always has text;
        // escape protects characters such as < and & in the value.
        xml.escape(String.valueOf(this.getIsProduction()));
        xml.closeElement(this);
        return xml.toString();
    }

    public static IsProductionExtension from(Stanza stanza) {
        // Returns null when the stanza has no element with this name and namespace.
        IsProductionExtension to = (IsProductionExtension) stanza.getExtension(ELEMENT,
                NAMESPACE);
        return to;
    }

    public static class Provider extends ExtensionElementProvider<IsProductionExtension> {
        @Override
        public IsProductionExtension parse(XmlPullParser parser, int initialDepth)
                throws IOException, XmlPullParserException {
            // Steps from the start tag to its text, then loops to the first end tag, which for a
            // text-only element is its own closing tag, so parsing resumes after this element.
            parser.next();
            String extIsProduction = parser.getText();
            while (!(parser.getEventType() == parser.END_TAG)) {
                parser.next();
            }

            return new IsProductionExtension(extIsProduction);
        }
    }


}
