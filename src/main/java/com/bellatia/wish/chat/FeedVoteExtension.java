/*
 * Carries a vote payload as the text of a <feedVote xmlns="urn:xmpp:wish"> element. toXML writes
 * the string as it is, and Provider.parse returns the text found right after the start tag. from()
 * gets the parsed instance from a stanza by element name and namespace.
 */
package com.bellatia.wish.chat;

import java.io.IOException;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.ExtensionElementProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Custom feedVote extension containing the user's feedVote information.
 *
 */
public class FeedVoteExtension implements ExtensionElement
{
    /**
     *  feedVote message root element name.
     */
    public static final String ELEMENT = "feedVote";

    /**
     * feedVote message namespace.
     */
    public static final String NAMESPACE = "urn:xmpp:wish";

    /**
     * Null until it is set, either through the constructor or the setter.
     */
    private String feedVote = null;

    public static FeedVoteExtension from(Stanza packet)
    {
        return (FeedVoteExtension) packet.getExtension(ELEMENT, NAMESPACE);
    }

    public FeedVoteExtension(String feedVote)
    {
        this.feedVote = feedVote;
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

    public String getFeedVote()
    {
        return feedVote;
    }

    public void setFeedVote(String feedVote)
    {
        this.feedVote = feedVote;
    }

    @Override
    public String toXML()
    {
        StringBuilder xml = new StringBuilder();
        xml.append("<").append(ELEMENT).append(" xmlns=\"").append(NAMESPACE)
                .append("\">");
        // The text is appended without escaping, so markup characters in it become part of the
        // XML. A null value is written as "null".
        xml.append(getFeedVote());
        xml.append("</").append(ELEMENT).append('>');
        return xml.toString();
    }


    public static class Provider extends ExtensionElementProvider<FeedVoteExtension>
    {
        @Override
        public FeedVoteExtension parse(XmlPullParser parser, int i)
                throws IOException, XmlPullParserException
        {
            // Moves from the <feedVote> start tag to its text content.
            parser.next();
            String feedVote = parser.getText();
            // Advances to the closing tag so that the caller continues after this element.
            while (parser.getEventType() != XmlPullParser.END_TAG) {
                parser.next();
            }
            return new FeedVoteExtension(feedVote);
        }
    }
}
