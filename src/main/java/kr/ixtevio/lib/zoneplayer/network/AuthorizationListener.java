package kr.ixtevio.lib.zoneplayer.network;

/**
 * Response body of an auth-url request (JSON or plain text; null or blank when none came).
 */
public interface AuthorizationListener {
	/**
	 * Implementations must cope with a null or blank response as well as JSON or plain text.
	 */
	void onAuthorization(String response);
}
