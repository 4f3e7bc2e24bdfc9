// Stand-in for the app's backend server (not the real server): its account endpoints.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Account endpoints of CommonUrl (paths after HTTP_URL). Request bodies are JSON objects with
 * these keys (LoginActivity is not in the first commit, so the keys of the first four are set
 * here and its writer sends them):
 * <ul>
 * <li>GET_CAPTCHA /patient/getPhoneValidateCode: {phone, type} with type
 *     CommonUrl.TYPE_CAPTCHA_REGISTER 1, TYPE_CAPTCHA_FIND_PASSWORD 2, TYPE_CAPTCHA_LOGIN 3.
 *     Type 1 refuses a registered phone, 2 and 3 an unknown one. There is no SMS here, so value
 *     = the 6-digit code (a String); a code is good for one use, for its phone and type.</li>
 * <li>REGISTER /patient/register: {phone, password, captcha} (captcha of type 1). Refuses a
 *     taken phone or a wrong captcha; value = the new user logged in, as LOGIN answers.</li>
 * <li>LOGIN /patient/login: {type, phone, password} with type CommonUrl.TYPE_LOGIN_USERNAME 1
 *     (the default), or {type, phone, captcha} with TYPE_LOGIN_CAPTCHA 2 (captcha of type 3).
 *     value = the User JSON (as GET_PATIENT_INFO answers) plus "token": save the user with
 *     UserUtil.saveUser and send the token in the Authorization_Token header.</li>
 * <li>PASSWORD_FIND /patient/findPwd: {phone, captcha, password} (captcha of type 2; password is
 *     the new one). value null.</li>
 * <li>ALTER_PASSWORD /patient/updatePwd (login): {oldPassword, password}. value null.</li>
 * <li>GET_PATIENT_INFO /patient/getPatientInfo (login; body ""): value = the User JSON.</li>
 * <li>LOGOUT /patient/loginOut: the token stops naming a user. value null.</li>
 * <li>FILE_UPLOAD /upload/uploadFile: multipart (MTHttp.uploadFile, or OkHttp's form with a
 *     nested multipart part "files"); stores the first file and answers its URL as plain text.
 *     A file over MAX_FILE_SIZE (1 MB) is refused with HTTP 413.</li>
 * </ul>
 * "login" endpoints answer status 10001 when the Authorization_Token header names no logged-in
 * user. Seed: standin/account.json ({"accounts":[{id, phone, password, profile{...}}]}).
 */
public class AccountApi implements Module {

    private static final int CAPTCHA_REGISTER = 1;
    private static final int CAPTCHA_FIND_PASSWORD = 2;
    private static final int CAPTCHA_LOGIN = 3;
    private static final int LOGIN_CAPTCHA = 2;
    private static final int MAX_FILE_SIZE = 1024 * 1024;

    private StandInServer s;

    @Override
    public void install(StandInServer server) {
        s = server;
        s.post("/patient/getPhoneValidateCode", call -> {
            JSONObject json = call.json();
            String phone = json.getString("phone");
            int type = json.getIntValue("type");
            Account account = s.accounts().byPhone(phone);
            if (type == CAPTCHA_REGISTER && account != null) {
                throw new Failure("该手机号已注册");
            }
            if ((type == CAPTCHA_FIND_PASSWORD || type == CAPTCHA_LOGIN) && account == null) {
                throw new Failure("该手机号未注册");
            }
            return s.accounts().issueCaptcha(phone, type);
        });
        s.post("/patient/register", call -> {
            JSONObject json = call.json();
            String phone = json.getString("phone");
            if (s.accounts().byPhone(phone) != null) {
                throw new Failure("该手机号已注册");
            }
            if (!s.accounts().useCaptcha(phone, CAPTCHA_REGISTER, json.getString("captcha"))) {
                throw new Failure("验证码错误");
            }
            return loggedIn(s.accounts().create(phone, json.getString("password")));
        });
        s.post("/patient/login", call -> {
            JSONObject json = call.json();
            Account account = s.accounts().byPhone(json.getString("phone"));
            if (account == null) {
                throw new Failure("该手机号未注册");
            }
            if (json.getIntValue("type") == LOGIN_CAPTCHA) {
                if (!s.accounts().useCaptcha(account.phone, CAPTCHA_LOGIN, json.getString("captcha"))) {
                    throw new Failure("验证码错误");
                }
            } else if (!account.password.equals(json.getString("password"))) {
                throw new Failure("密码错误");
            }
            return loggedIn(account);
        });
        s.post("/patient/findPwd", call -> {
            JSONObject json = call.json();
            Account account = s.accounts().byPhone(json.getString("phone"));
            if (account == null) {
                throw new Failure("该手机号未注册");
            }
            if (!s.accounts().useCaptcha(account.phone, CAPTCHA_FIND_PASSWORD, json.getString("captcha"))) {
                throw new Failure("验证码错误");
            }
            account.password = json.getString("password");
            return null;
        });
        s.post("/patient/updatePwd", call -> {
            Account account = call.user();
            JSONObject json = call.json();
            if (!account.password.equals(json.getString("oldPassword"))) {
                throw new Failure("原密码错误");
            }
            account.password = json.getString("password");
            return null;
        });
        s.post("/patient/getPatientInfo", call -> call.user().profile);
        s.post("/patient/loginOut", call -> {
            s.accounts().logout(call.header("Authorization_Token"));
            return null;
        });
        s.post("/upload/uploadFile", call -> {
            byte[] file = call.file();
            if (file == null) {
                throw new Failure("没有上传文件");
            }
            if (file.length > MAX_FILE_SIZE) {
                throw new Failure(413, 1, "文件过大");
            }
            String name = call.fileName();
            int dot = name.lastIndexOf('.');
            return new Raw(s.saveFile(file, dot < 0 ? "" : name.substring(dot + 1)));
        });
    }

    /** The account's User JSON plus a new login token under "token". */
    private JSONObject loggedIn(Account account) {
        JSONObject value = new JSONObject(true);
        value.putAll(account.profile);
        value.put("token", s.accounts().login(account));
        return value;
    }

    @Override
    public void reset() {
        JSONArray accounts = StandInServer.seed("account").getJSONArray("accounts");
        for (int i = 0; i < accounts.size(); i++) {
            JSONObject seed = accounts.getJSONObject(i);
            Account account = s.accounts().create(seed.getString("id"), seed.getString("phone"), seed.getString("password"));
            JSONObject profile = seed.getJSONObject("profile");
            if (profile != null) {
                account.profile.putAll(profile);
            }
        }
    }
}
