package buildup.push;

/**
 * Where the push registration token is kept.
 */
public interface GcmTokenRepository {
    void save(String token);

    boolean hasToken();

    void delete();

    String get();
}
