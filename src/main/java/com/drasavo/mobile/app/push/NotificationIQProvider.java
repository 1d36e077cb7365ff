/*
 * Reads the payload of a push notification IQ into a NotificationIQ. It walks the XML pull parser
 * forward, copies the text of the id, apiKey, title, message and uri elements into the IQ, and
 * returns once the closing notification tag is reached.
 */
package com.drasavo.mobile.app.push;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NotificationIQProvider implements IQProvider {

    public NotificationIQProvider() {
        super();
    }
    
    /**
     * The parser is advanced forward only. Tags with any other name are passed over, and a field
     * whose tag never appears is not set on the IQ.
     */
    @Override
    public IQ parseIQ(XmlPullParser parser) throws XmlPullParserException, IOException {
        NotificationIQ iq = new NotificationIQ();
        boolean done = false;

        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {

                if ("id".equals(parser.getName())) {
                    // nextText consumes the element's text and leaves the parser on its end tag.
                    // The later name checks in this branch then see that end tag's name, which is
                    // the same, so they do not match again.
                    iq.setId(parser.nextText());
                }
                if ("apiKey".equals(parser.getName())) {
                    iq.setApiKey(parser.nextText());
                }
                if ("title".equals(parser.getName())) {
                    iq.setTitle(parser.nextText());
                }
                if ("message".equals(parser.getName())) {
                    iq.setMessage(parser.nextText());
                }
                if ("uri".equals(parser.getName())) {
                    iq.setUri(parser.nextText());
                }
               
            }
            else if (eventType == XmlPullParser.END_TAG) {
                // Only the closing notification tag ends the loop. End tags of the child elements
                // are skipped.
                if ("notification".equals(parser.getName())) {
                    done = true;
                }
            }
        }

        return iq;
    }
}
