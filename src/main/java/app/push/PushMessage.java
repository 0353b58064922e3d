/*
 * Holds a received push message: its string data map and, optionally, its title and body.
 */
package app.push;

import app.collection.KeyValueMap;

/**
 * A received push message: its data and, when it has one, its notification part.
 */
public final class PushMessage {
    private final KeyValueMap data;
    /**
     * May be null, so a caller must check it before reading a title or body.
     */
    private final Notification notification;

    public PushMessage(KeyValueMap data, Notification notification) {
        this.data = data;
        this.notification = notification;
    }

    public KeyValueMap getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    /**
     * Title and body are stored as given; nothing here rejects a null.
     */
    public static final class Notification {
        public final String title;
        public final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }
    }
}
