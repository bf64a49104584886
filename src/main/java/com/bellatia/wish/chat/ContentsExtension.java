/*
 * Builds and parses a Smack XMPP stanza extension, <contents name="..."> in the urn:xmpp:apns
 * namespace, that carries one body per recipient. Each body goes in a <content> child, and a toJid
 * attribute names its recipient. A body with no recipient is stored under the NON_TO_JID key and
 * written without the attribute, so toXML and Provider.parse map it back and forth. from() pulls
 * the parsed instance out of a received stanza.
 */
package com.bellatia.wish.chat;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ContentsExtension implements ExtensionElement {

    public static final String ELEMENT = "contents";
    public static final String CONTENT = "content";
    public static final String TO_JID = "toJid";
    public static final String NON_TO_JID = "nonToJid";
    /**
     * This namespace differs from the urn:xmpp:wish namespace of the other extensions, and from()
     * looks the element up only under it.
     */
    public static final String NAMESPACE = "urn:xmpp:apns";
    public static final String NAME = "name";
    private String name = null;
    /**
     * Maps a recipient JID to its body. NON_TO_JID is the key for a body meant for any recipient.
     */
    private Map<String, String> contents = new HashMap<>();

    public static ContentsExtension from(Stanza packet) {
        return (ContentsExtension) packet.getExtension(ELEMENT, NAMESPACE);
    }

    public ContentsExtension(Map<String, String> contents, String name) {
        this.contents = contents;
        this.name = name;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    public Map<String, String> getContents() {
        return contents;
    }

    public String getName() {
        return name;
    }

    public void setContents(Map<String, String> contents) {
        this.contents = contents;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Bodies and toJid values are XML-escaped; the name is not, and a null name comes out as "null".
     */
    @Override
    public String toXML() {
        StringBuilder xml = new StringBuilder();
        xml.append("<").append(ELEMENT).append(" xmlns=\"").append(NAMESPACE)
                .append("\"").append(" " + NAME + "=\"").append(name).append("\">");
        if (contents != null) {
            // HashMap iteration order isn't fixed, so the <content> children may come out in any
            // order.
            for (String key : contents.keySet()) {
                String body = contents.get(key);
                xml.append("<").append(CONTENT);
                // For example, the entry ("a@x", "hi") becomes <content toJid="a@x">hi</content>,
                // and (NON_TO_JID, "hi") becomes <content>hi</content>.
                if (!key.equals(NON_TO_JID)) {
                    xml.append(" " + TO_JID + "=\"").append(escapeXml(key));
                    xml.append("\"");
                }
                xml.append(">");
                xml.append(escapeXml(body));
                xml.append("</").append(CONTENT).append('>');
            }
        }
        xml.append("</").append(ELEMENT).append('>');
        return xml.toString();
    }

    private static String escapeXml(String s) {
        if (s == null) {
            return null;
        }
        // "&" is replaced first so that the entities added by the later replacements aren't
        // escaped again; for example, "a<b&c" becomes "a&lt;b&amp;c".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }


    public static class Provider extends ExtensionElementProvider<ContentsExtension> {

        @Override
        public ContentsExtension parse(XmlPullParser parser, int i)
                throws IOException, XmlPullParserException {
            // The name attribute is read from the current start tag, so the parser must be on
            // <contents> when parse is called.
            String name = parser.getAttributeValue("", NAME);
            Map<String, String> contents = new HashMap<>();
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if ("content".equals(parser.getName())) {
                        String toJid = parser.getAttributeValue("", "toJid");
                        parser.next();
                        // The body is the text of the event right after the <content> start tag.
                        String body = parser.getText();
                        // A missing or empty toJid is stored under NON_TO_JID. If two entries
                        // share a key, the later one replaces the earlier.
                        if (toJid == null || toJid.isEmpty()) {
                            toJid = NON_TO_JID;
                        }
                        contents.put(toJid, body);
                    }
                }
                eventType = parser.next();
                // Parsing ends on </contents> and leaves the parser on that end tag.
                if (eventType == XmlPullParser.END_TAG && "contents".equals(parser.getName())) {
                    break;
                }
            }
            return new ContentsExtension(contents, name);
        }
    }
}
