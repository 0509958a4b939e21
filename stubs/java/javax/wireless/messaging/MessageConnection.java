/*
 * Stand-in for the Wireless Messaging API (JSR 120), which no registry serves: the part that the
 * game's SMS forms call. Not part of the game's MIDlet jar.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * What Connector.open("sms://...") returns: it makes messages and sends them.
 */
public interface MessageConnection extends Connection {
    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message msg) throws IOException;
}
