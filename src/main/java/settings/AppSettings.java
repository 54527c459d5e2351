package settings;

/**
 * The password of the current session, in memory only; the saved copy is the "Wave" token.
 */
public final class AppSettings {
    public final Object lock = new Object();
    public Object record;

    /**
     * Never null: setPassword turns null into an empty string. Volatile so other threads see the
     * latest value.
     */
    private volatile String password = "";

    public void setPassword(String password) {
        this.password = password == null ? "" : password;
    }

    public String getPassword() {
        return password;
    }
}
