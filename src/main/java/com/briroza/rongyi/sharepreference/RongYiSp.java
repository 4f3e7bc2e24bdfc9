/*
 * Persists location choices, the full city list, the last seen version, a first-login flag and a
 * balance-hiding flag in the private preferences file "rongyi". One shared instance, built by
 * getInstance from the first context passed in, keeps a single Editor, and every setter writes
 * with commit, so the value is on disk when the call returns.
 */
package com.briroza.rongyi.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;

public class RongYiSp {

	private Context mContext;
	private static final String KEY_GUID_SHARED = "guid_shared";

	/**
	 * Lazily created singleton; later getInstance calls ignore their context argument.
	 */
	private static RongYiSp rongYiSp;
	private  SharedPreferences sp;
	private  SharedPreferences.Editor mEditor;
	/**
	 * Private so callers go through getInstance; the editor is created once and reused by every
	 * setter.
	 */
	private  RongYiSp(Context context) {
		this.mContext = context;
		sp = mContext.getSharedPreferences("rongyi", Context.MODE_PRIVATE);
		mEditor = sp.edit();
	}

	public static RongYiSp  getInstance(Context context){
		if (rongYiSp == null) {
			rongYiSp = new RongYiSp(context);
		}
		return rongYiSp;
	}

	public void setCity(String city){
        mEditor.putString("city", city);
        mEditor.commit();
    }

    /**
     * The string getters return an empty string when the key was never written.
     */
    public String getCity(){
        return sp.getString("city", "");
    }

    public void setProvince(String province){
        mEditor.putString("province", province);
        mEditor.commit();
    }
    
    public String getProvince(){
        return sp.getString("province", "");
    }
    
    public void setDistrict(String district){
        mEditor.putString("district", district);
        mEditor.commit();
    }
    
    public String getDistrict(){
        return sp.getString("district", "");
    }
    
    public void setCityCode(String cityCode){
        mEditor.putString("cityCode", cityCode);
        mEditor.commit();
    }

    public String getCityCode(){
        return sp.getString("cityCode", "");
    }

    public void setProvinceCode(String provinceCode){
        mEditor.putString("provinceCode", provinceCode);
        mEditor.commit();
    }
    
    public String getProvinceCode(){
        return sp.getString("provinceCode", "");
    }
    
    public void setDistrictCode(String districtCode){
        mEditor.putString("districtCode", districtCode);
        mEditor.commit();
    }
    
    public String getDistrictCode(){
        return sp.getString("districtCode", "");
    }
    public void setAllCities(String cities){
        mEditor.putString("allCities", cities);
        mEditor.commit();
    }
    
    public String getAllCities(){
        return sp.getString("allCities", "");
    }

    public  String getLastVersion() {
        return sp.getString("lastversion", "");
    }

    public  void setLastVersion(String version) {
        mEditor.putString("lastversion", version).commit();
        mEditor.commit();
    }

    /**
     * Defaults to true, so a fresh install counts as first login until setFirstLogin(false) is
     * stored.
     */
    public  boolean isFirstLogin() {
        return sp.getBoolean("is_first_login", true);
    }

    public  void setFirstLogin(boolean isFirstLogin) {
        mEditor.putBoolean("is_first_login", isFirstLogin).commit();
        mEditor.commit();
    }

    public  void sethiddenAccountBalance(boolean hidden) {
        mEditor.putBoolean("AccountBalance", hidden);
        mEditor.commit();
    }

    /**
     * Defaults to false, meaning the balance is shown unless sethiddenAccountBalance(true) was
     * stored.
     */
    public boolean gethiddenAccountBalance() {
        return sp.getBoolean("AccountBalance", false);
    }
}
