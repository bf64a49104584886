/*
 * Carries a message's send time as a decimal long in a sendTime element of the urn:xmpp:wish
 * namespace. toXML writes the number directly, with no escaping needed since a long's text holds
 * only digits and maybe a minus sign; the Provider parses the text back and falls back to 0 when
 * it is missing or not a number.
 */
package com.bellatia.wish.chat;

import java.io.IOException;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SendTimeExtension implements ExtensionElement {

    public static final String ELEMENT = "sendTime";
    public static final String NAMESPACE = "urn:xmpp:wish";

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    private long sendTime = 0;

    public SendTimeExtension(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(ELEMENT).append(" xmlns=\"").append(NAMESPACE).append("\">");
        // Appends the long in decimal, e.g. 1700 becomes the text 1700.
        buf.append(this.getSendTime());
        buf.append("</").append(ELEMENT).append('>');
        return buf.toString();
    }

    public static SendTimeExtension from(Stanza stanza) {
        // Returns null when the stanza has no such element.
        SendTimeExtension to = (SendTimeExtension) stanza.getExtension(ELEMENT,
                NAMESPACE);
        return to;
    }

    public static class Provider extends ExtensionElementProvider<SendTimeExtension> {
        @Override
        public SendTimeExtension parse(XmlPullParser parser, int initialDepth)
                throws IOException, XmlPullParserException {
            parser.next();
            String sendTimeStr = parser.getText();
            // For text 1700 the result is 1700L; for empty text or text like 12a the value stays 0
            // and the exception is only printed.
            long extSendTime = 0;
            if (sendTimeStr != null && !sendTimeStr.isEmpty()) {
                try {

                    extSendTime = Long.valueOf(sendTimeStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // Advances to the first end tag, this element's closing tag, so the caller continues
            // after the element.
            while (!(parser.getEventType() == parser.END_TAG)) {
                parser.next();
            }

            return new SendTimeExtension(extSendTime);
        }
    }


}
