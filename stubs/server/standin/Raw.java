// Stand-in for the app's backend server (not the real server): a body sent as is.
package standin;

/**
 * Returned by an endpoint handler to send text as the whole response body, without the
 * status/value/message envelope (FILE_UPLOAD answers the file's URL this way).
 */
public class Raw {

    public final String text;

    public Raw(String text) {
        this.text = text;
    }
}
