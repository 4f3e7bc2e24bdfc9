package com.briroza.rongyi.video;

/**
 * Values of the video consultation and its socket, and the bank pages' roots. The socket root is
 * read from the system property rongyi.ws.url, falling back to the production root.
 */
public class Constants {
    public static final String WS_URL_HEAD = System.getProperty("rongyi.ws.url", "wss://api.app-service.example/app-rest/websocket/");
    /**
     * Not final: this starts as the root and can be reassigned at runtime.
     */
    public static String WS_URL = WS_URL_HEAD;
    public static final String KQ_URL = System.getProperty("rongyi.base.url", "https://api.app-service.example/app-rest") + "/pay/kq?param=";
    public static final String ZS_URL = System.getProperty("rongyi.base.url", "https://api.app-service.example/app-rest") + "/pay/zs?param=";
    /**
     * These are filled at runtime for the current call. They are null or 0 until set.
     */
    public static String IDENTIFIER;
    public static String USERSIGN;
    public static String USERID;
    public static String DOCTORID;
    public static int ROOMID;
}
