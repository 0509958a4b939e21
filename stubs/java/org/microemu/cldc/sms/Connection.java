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
    private static final long ROUND_TRIP_MILLIS = 1000;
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

    /**
     * Answers after a network's round trip, as the operator does; the game shows its sending alert
     * meanwhile, and a refusal at once would come before that alert and be hidden by it.
     */
    public void send(Message message) throws IOException {
        try {
            Thread.sleep(ROUND_TRIP_MILLIS);
        } catch (InterruptedException e) {
            throw new IOException("SMS not sent: interrupted");
        }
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
