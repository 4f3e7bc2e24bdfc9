/*
 * Supplies SelectListActivity with what differs for addresses: the title, the list endpoint, the
 * Gson list type used to parse the reply, the result extra key and the three texts of each row.
 */
package com.briroza.rongyi.activity;

import com.google.gson.reflect.TypeToken;
import com.briroza.rongyi.R;
import com.briroza.rongyi.bean.Address;
import com.briroza.rongyi.constant.CommonUrl;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 选择收货地址：列出 ADDRESS_LIST，点选后以 "address" 返回 RESULT_OK
 */
public class SelectAddressActivity extends SelectListActivity<Address> {
    @Override
    protected int titleRes() {
        return R.string.select_address_title;
    }

    @Override
    protected String listUrl() {
        return CommonUrl.ADDRESS_LIST;
    }

    @Override
    protected Type listType() {
        return new TypeToken<List<Address>>() {}.getType();
    }

    @Override
    protected String resultKey() {
        return "address";
    }

    /**
     * The order matters: the base row puts these into its name, phone and detail views, in that
     * order.
     */
    @Override
    protected String[] texts(Address item) {
        return new String[]{item.getName(), item.getPhone(), item.getAddress()};
    }
}
