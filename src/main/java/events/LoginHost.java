package events;

/**
 * The screen that logs in with a phone and a password.
 */
public interface LoginHost {
    /**
     * Called with the phone number as login.
     */
    void login(String login, String password);
}
