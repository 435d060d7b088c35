package buildup.push;

/**
 * Whether the user wants push notifications.
 */
public interface NotificationsRepository {
    boolean getNotifications();

    void saveNotifications(boolean notifications);
}
