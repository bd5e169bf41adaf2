package jet.util;

/**
 * Checks a product key file. The vendor's key format is not known, so every key is refused.
 */
public class KeyChecker {
	/** The user the last accepted key was issued to; never set, as no key is accepted. */
	public static String userID;

	public static boolean check(String keyPath) {
		// Cleared on every call, so no user from an earlier check remains.
		userID = null;
		return false;
	}

	/** Whether the key asks for registration; a key no one can check always does. */
	public static boolean isRegisterRequired() {
		return true;
	}
}
