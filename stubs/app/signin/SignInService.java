/*
 * Stand-in for the account sign-in service (a sign-in service is not rebuilt). It keeps the
 * accounts, e-mail and password, in memory for as long as the app runs: register, sign in, sign
 * out, the signed-in account, and a change of its password.
 */
package signin;

import java.util.HashMap;
import java.util.Map;

public enum SignInService {

    INSTANCE;

    private final Map<String, String> passwords = new HashMap<>();

    private String current;

    /** Registers a new account; false when the e-mail is taken. */
    public synchronized boolean register(String email, String password) {
        if (passwords.containsKey(email)) return false;
        passwords.put(email, password);
        return true;
    }

    /** Signs in only a registered e-mail with its password. */
    public synchronized boolean signIn(String email, String password) {
        if (password == null || !password.equals(passwords.get(email))) return false;
        current = email;
        return true;
    }

    public synchronized void signOut() {
        current = null;
    }

    /** The signed-in account's e-mail, or null. */
    public synchronized String currentAccount() {
        return current;
    }

    /** Sets a new password for the signed-in account; false when none is signed in. */
    public synchronized boolean changePassword(String password) {
        if (current == null) return false;
        passwords.put(current, password);
        return true;
    }
}
