/*
 * Stand-in for the Wireless Messaging API (JSR 120), which no registry serves: the part that the
 * game's SMS forms call. Not part of the game's MIDlet jar.
 */
package javax.wireless.messaging;

/**
 * A message that a MessageConnection sends.
 */
public interface Message {
}
