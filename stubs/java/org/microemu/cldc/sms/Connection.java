/*
 * Stand-in for the phone's SMS and the operator's billing behind it, which this host lacks.
 * MicroEmulator's Connector opens "sms://..." through this class. It answers unpaid: every send
 * throws IOException, unless a test's own call to letThrough lets some sends through. Not part of
 * the game's MIDlet jar.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {
    private static int sendsLeft = 0;
    private static final Vector delivered = new Vector();

    private String address;

    /**
     * Lets the next count sends through; the ones after are refused again. Only tests call it.
     */
    public static synchronized void letThrough(int count) {
        sendsLeft = count;
    }

    /**
     * The messages delivered so far, each as "address text".
     */
    public static synchronized Vector delivered() {
        return (Vector) delivered.clone();
    }

    public javax.microedition.io.Connection open(String name) throws IOException {
        Connection connection = new Connection();
        connection.address = name;
        return connection;
    }

    public Message newMessage(String type) {
        if (!TEXT_MESSAGE.equals(type)) {
            throw new IllegalArgumentException("only text messages: " + type);
        }
        return new Text();
    }

    public void send(Message message) throws IOException {
        synchronized (Connection.class) {
            if (sendsLeft <= 0) {
                throw new IOException("SMS not sent: no operator on this host");
            }
            sendsLeft--;
            delivered.addElement(this.address + " " + ((Text) message).payload);
        }
    }

    public void close() {
    }

    private static final class Text implements TextMessage {
        String payload;

        public void setPayloadText(String data) {
            this.payload = data;
        }
    }
}
