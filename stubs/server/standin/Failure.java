// Stand-in for the app's backend server (not the real server): a refused request.
package standin;

/**
 * Thrown by an endpoint handler to answer {"status":status,"value":null,"message":message}, with
 * HTTP code 200 unless given. Status 1 unless given; 10001 means the login token names no
 * logged-in user.
 */
public class Failure extends RuntimeException {

    public final int status;
    public final int httpCode;

    public Failure(String message) {
        this(1, message);
    }

    public Failure(int status, String message) {
        this(200, status, message);
    }

    public Failure(int httpCode, int status, String message) {
        super(message);
        this.httpCode = httpCode;
        this.status = status;
    }
}
