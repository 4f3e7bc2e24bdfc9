// Stand-in for the app's backend server (not the real server): the registered accounts,
// their login tokens and the captchas issued to phones.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/** Reached through StandInServer.accounts(); emptied by StandInServer.reset(). */
public class Accounts {

    private final Map<String, Account> byPhone = new LinkedHashMap<>();
    private final Map<String, Account> byToken = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Random random = new Random();

    /** Registers a new account; throws Failure when the phone is taken. */
    public synchronized Account create(String phone, String password) {
        return create(UUID.randomUUID().toString().replace("-", ""), phone, password);
    }

    /** Registers a new account under a given id (seed data). */
    public synchronized Account create(String id, String phone, String password) {
        if (byPhone.containsKey(phone)) {
            throw new Failure("该手机号已注册");
        }
        Account account = new Account(id, phone, password);
        byPhone.put(phone, account);
        return account;
    }

    /** Logs the account in: a new token that byToken answers until logout. */
    public synchronized String login(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(token, account);
        return token;
    }

    public synchronized void logout(String token) {
        if (token != null) {
            byToken.remove(token);
        }
    }

    /** The account logged in under token, or null. */
    public synchronized Account byToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    public synchronized Account byPhone(String phone) {
        return phone == null ? null : byPhone.get(phone);
    }

    public synchronized Account byId(String id) {
        for (Account account : byPhone.values()) {
            if (account.id.equals(id)) {
                return account;
            }
        }
        return null;
    }

    public synchronized List<Account> all() {
        return new ArrayList<>(byPhone.values());
    }

    /** Issues a fresh 6-digit captcha for the phone and purpose type (CommonUrl.TYPE_CAPTCHA_*). */
    public synchronized String issueCaptcha(String phone, int type) {
        String code = String.format("%06d", random.nextInt(1000000));
        captchas.put(phone + "/" + type, code);
        return code;
    }

    /** True when code is the captcha last issued for the phone and type; a match uses it up. */
    public synchronized boolean useCaptcha(String phone, int type, String code) {
        String key = phone + "/" + type;
        if (code == null || !code.equals(captchas.get(key))) {
            return false;
        }
        captchas.remove(key);
        return true;
    }

    synchronized void clear() {
        byPhone.clear();
        byToken.clear();
        captchas.clear();
    }
}
