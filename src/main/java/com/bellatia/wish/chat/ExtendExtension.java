/*
 * Carries an action name and a value in an <extend xmlns="urn:xmpp:wish"> element with <action>
 * and <value> children. toXML escapes both texts for XML, and Provider.parse fills them from the
 * children in either order. ChatMessageManager branches on action names that match the ACTION_
 * constants, and reads the value as extra data such as a list of uuids.
 */
package com.bellatia.wish.chat;

import java.io.IOException;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ExtendExtension implements ExtensionElement {

    public static final String ELEMENT = "extend";
    public static final String NAMESPACE = "urn:xmpp:wish";

    /**
     * ChatMessageManager compares with ACTION_ADD_USERS, ACTION_DELETE_USERS and
     * ACTION_RESET_GROUP_NAME directly, and uses equal string literals for the create, send-feed
     * and vote-feed actions.
     */
    public static final String ACTION_CREATE_CHAT_GROUP = "createChatGroup";
    public static final String ACTION_ADD_USERS = "addUsers";
    public static final String ACTION_DELETE_USERS = "deleteUsers";
    public static final String ACTION = "action";
    public static final String ACTION_SEND_FEED = "sendFeed";
    public static final String ACTION_VOTE_FEED = "voteFeed";
    public static final String ACTION_RESET_GROUP_NAME = "resetGroupName";
    public static final String VALUE = "value";

    /**
     * Empty defaults mean that an unset field is written as an empty element, and that a child
     * missing from parsed XML stays "".
     */
    private String action = "";
    private String value = "";

    public static ExtendExtension from(Stanza packet) {
        return (ExtendExtension) packet.getExtension(ELEMENT, NAMESPACE);
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    public String getAction() {
        return action;
    }

    public String getValue() {
        return value;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toXML() {
        StringBuilder xml = new StringBuilder();
        xml.append("<").append(ELEMENT).append(" xmlns=\"").append(NAMESPACE)
                .append("\">");
        xml.append("<").append(ACTION).append('>');
        xml.append(StringUtils.escapeForXML(getAction()));
        xml.append("</").append(ACTION).append('>');
        xml.append("<").append(VALUE).append('>');
        xml.append(StringUtils.escapeForXML(getValue()));
        xml.append("</").append(VALUE).append('>');
        xml.append("</").append(ELEMENT).append('>');
        return xml.toString();
    }


    public static class Provider extends ExtensionElementProvider<ExtendExtension> {
        @Override
        public ExtendExtension parse(XmlPullParser parser, int i)
                throws IOException, XmlPullParserException {
            // The class declares no constructor, so the default no-argument one is used here.
            ExtendExtension extend = new ExtendExtension();

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (ACTION.equals(parser.getName())) {
                        // In each branch, the parser steps to the text that follows the child's
                        // start tag and stores that text.
                        parser.next();
                        extend.setAction(parser.getText());
                    }
                    // This check runs even after the action branch has advanced. The parser is
                    // then on a text event and not on a <value> start tag, so the value isn't
                    // misread.
                    if (VALUE.equals(parser.getName())) {
                        parser.next();
                        extend.setValue(parser.getText());
                    }
                }
                eventType = parser.next();
                // Parsing ends on </extend> and leaves the parser on that end tag.
                if (eventType == XmlPullParser.END_TAG && ELEMENT.equals(parser.getName())) {
                    break;
                }
            }
            return extend;
        }
    }
}
