/*
 * Supplies SelectListActivity with what differs for pickup persons: the title, the list endpoint,
 * the Gson list type used to parse the reply, the result extra key and the three texts of each
 * row.
 */
package com.briroza.rongyi.activity;

import com.google.gson.reflect.TypeToken;
import com.briroza.rongyi.R;
import com.briroza.rongyi.bean.Agent;
import com.briroza.rongyi.constant.CommonUrl;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 选择领取人：列出 AGENT_LIST，点选后以 "agent" 返回 RESULT_OK
 */
public class SelectAgentActivity extends SelectListActivity<Agent> {
    @Override
    protected int titleRes() {
        return R.string.select_agent_title;
    }

    @Override
    protected String listUrl() {
        return CommonUrl.AGENT_LIST;
    }

    @Override
    protected Type listType() {
        return new TypeToken<List<Agent>>() {}.getType();
    }

    @Override
    protected String resultKey() {
        return "agent";
    }

    /**
     * The ID card number takes the third, detail place in the row, the one an address fills in the
     * address picker.
     */
    @Override
    protected String[] texts(Agent item) {
        return new String[]{item.getName(), item.getPhone(), item.getIdCardNum()};
    }
}
