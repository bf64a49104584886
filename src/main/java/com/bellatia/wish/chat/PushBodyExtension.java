/*
 * Attaches push-notification text as a pushBody element in the urn:xmpp:apns namespace, the
 * namespace IsProductionExtension also uses, so the two differ only by element name. toXML writes
 * the text escaped, from fetches the instance off a received stanza, and the Provider reads the
 * element text back into a new instance.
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
 * 在 消息 stanza 里 添加 pushBody 字段
 */
public class PushBodyExtension implements ExtensionElement {

    public static final String ELEMENT = "pushBody";
    public static final String NAMESPACE = "urn:xmpp:apns";

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    private String pushBody = null;

    public PushBodyExtension(String pushBody) {
        this.pushBody = pushBody;
    }

    public String getPushBody() {
        return pushBody;
    }

    public void setPushBody(String pushBody) {
        this.pushBody = pushBody;
    }

    @Override
    public String toXML() {
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.rightAngleBracket();
        // String.valueOf writes a null pushBody as the text "null"; escape keeps characters such
        // as < and & from breaking the XML.
        xml.escape(String.valueOf(this.getPushBody()));
        xml.closeElement(this);
        return xml.toString();
    }

    public static PushBodyExtension from(Stanza stanza) {
        // Returns null when the stanza has no element with this name and namespace.
        PushBodyExtension to = (PushBodyExtension) stanza.getExtension(ELEMENT,
                NAMESPACE);
        return to;
    }

    public static class Provider extends ExtensionElementProvider<PushBodyExtension> {
        @Override
        public PushBodyExtension parse(XmlPullParser parser, int initialDepth)
                throws IOException, XmlPullParserException {
            // Moves from the start tag to its text, then loops until the first end tag so parsing
            // resumes after this element.
            parser.next();
            String extPushBody = parser.getText();
            while (!(parser.getEventType() == parser.END_TAG)) {
                parser.next();
            }

            return new PushBodyExtension(extPushBody);
        }
    }


}
