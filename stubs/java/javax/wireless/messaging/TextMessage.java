/*
 * Stand-in for the Wireless Messaging API (JSR 120), which no registry serves: the part that the
 * game's SMS forms call. Not part of the game's MIDlet jar.
 */
package javax.wireless.messaging;

/**
 * A message whose payload is text.
 */
public interface TextMessage extends Message {
    void setPayloadText(String data);
}
