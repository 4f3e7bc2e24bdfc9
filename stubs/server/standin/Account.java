// Stand-in for the app's backend server (not the real server): one patient account.
package standin;

import com.alibaba.fastjson.JSONObject;

/**
 * A registered patient. profile is the User JSON that GET_PATIENT_INFO answers (id, phone,
 * name, headPic, gender, birthday, idCardNum, idCardPic, idCardPicTails, isOneself,
 * approvedStatus, approvedRemark, payPwd, ...); modules change it in place.
 */
public class Account {

    public String id;
    public String phone;
    public String password;
    public JSONObject profile;

    Account(String id, String phone, String password) {
        this.id = id;
        this.phone = phone;
        this.password = password;
        profile = new JSONObject(true);
        profile.put("id", id);
        profile.put("phone", phone);
        // The app calls equals/parseInt on these, so they are never null.
        profile.put("name", "");
        profile.put("headPic", "");
        profile.put("gender", "");
        profile.put("birthday", "");
        profile.put("idCardNum", "");
        profile.put("idCardPic", "");
        profile.put("idCardPicTails", "");
        profile.put("isOneself", "");
        profile.put("approvedStatus", "0");
        profile.put("approvedRemark", "");
        profile.put("payPwd", "");
    }
}
