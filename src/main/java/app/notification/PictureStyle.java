/*
 * Holds the icon whose bitmap NotificationBuilder shows as the big picture.
 */
package app.notification;

import androidx.core.graphics.drawable.IconCompat;

/**
 * A big-picture notification style; a null picture shows none.
 */
public final class PictureStyle {
    public IconCompat picture;
}
