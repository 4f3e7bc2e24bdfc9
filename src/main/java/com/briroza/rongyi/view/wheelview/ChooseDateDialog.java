/*
 * Shows a dialog with three linked wheels for picking a year, month and day between a given start
 * date and 31 December 2050. The constructor fills the year list, then the months for the selected
 * year, then the days for the selected month, because each step reads the one before it. Turning
 * the year wheel rebuilds the month and day wheels and sets both back to their first item; turning
 * the month wheel does the same for days. Selected labels and list positions are kept in fields,
 * and the sure button passes them to an OnDateSelectListener before the dialog closes.
 */
package com.briroza.rongyi.view.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briroza.rongyi.R;
import com.briroza.rongyi.utils.ResourceUtils;
import com.briroza.rongyi.view.wheelview.adapter.AbstractWheelTextAdapter1;

import java.util.ArrayList;
import java.util.Calendar;

public class ChooseDateDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private WheelView yearWv;
    private WheelView monthWv;
    private WheelView dayWv;
    private View lyChangeAddress;
    private View lyChangeAddressChild;
    private TextView btnSure;
    private TextView btnCancel;

    private DateTextAdapter yearAdapter;
    private DateTextAdapter monthAdapter;
    private DateTextAdapter dayAdapter;
    /**
     * Filled in place by the init methods; each DateTextAdapter holds a reference to one of these
     * lists, so arrMonths and arrDays are cleared and refilled and never replaced.
     */
    private ArrayList<String> arrYears = new ArrayList<String>();
    private ArrayList<String> arrMonths = new ArrayList<String>();
    private ArrayList<String> arrDays = new ArrayList<String>();

    /**
     * Labels of the current selection, two digits for month and day; the init methods set them to
     * the first entry, so confirming without moving a wheel yields the start date.
     */
    private String strYear;
    private String strMonth;
    private String strDay;

    private int currentItemTextSize = 16;                  //选中项和未选中项的字体大小
    /**
     * Both sizes are replaced in the constructor by dimension resources; these literals apply only
     * before that.
     */
    private int itemTextSize = 15;

    Calendar startCal = Calendar.getInstance();
    Calendar endCal = Calendar.getInstance();

    /**
     * Indexes into arrYears, arrMonths and arrDays, not calendar values: with a start of 15 March
     * 2024, monthPos 0 stands for "03" in 2024 but for "01" in any later year.
     */
    private int yearPos = 0;
    private int monthPos = 0;
    private int dayPos = 0;

    private OnDateSelectListener onDateSelectListener;

    public ChooseDateDialog(Context context, int startYear, int startMonth, int startDay) {
        super(context, R.style.dialog_common);

        this.context = context;
        currentItemTextSize = ResourceUtils.getXmlDef(context, R.dimen.F_title);
        itemTextSize = ResourceUtils.getXmlDef(context, R.dimen.G_title);
        View view = View.inflate(context, R.layout.dialog_choose_location, null);
        // Calendar months are zero-based, so a startMonth of 3 is stored as index 2, March.
        startCal.set(startYear, (startMonth - 1), startDay);
        endCal.set(2050, Calendar.DECEMBER, 31);
        yearWv = (WheelView) view.findViewById(R.id.wv_address_province);
        monthWv = (WheelView) view.findViewById(R.id.wv_address_city);
        dayWv = (WheelView) view.findViewById(R.id.wv_address_area);
        lyChangeAddress = view.findViewById(R.id.ly_myinfo_changeaddress);
        lyChangeAddressChild = view.findViewById(R.id.ly_myinfo_changeaddress_child);
        btnSure = (TextView) view.findViewById(R.id.btn_myinfo_sure);
        btnCancel = (TextView) view.findViewById(R.id.btn_myinfo_cancel);
        setContentView(view);

        lyChangeAddressChild.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // The order matters because initMonths reads arrYears at yearPos and initDays reads
        // arrMonths at monthPos.
        initYears();
        yearAdapter = new DateTextAdapter(context, arrYears, yearPos, currentItemTextSize, itemTextSize);
        yearWv.setVisibleItems(5);
        yearWv.setViewAdapter(yearAdapter);
        yearWv.setCurrentItem(yearPos);

        initMonths();
        monthAdapter = new DateTextAdapter(context, arrMonths, monthPos, currentItemTextSize, itemTextSize);
        monthWv.setVisibleItems(5);
        monthWv.setViewAdapter(monthAdapter);
        monthWv.setCurrentItem(monthPos);

        initDays();
        dayAdapter = new DateTextAdapter(context, arrDays, dayPos, currentItemTextSize, itemTextSize);
        dayWv.setVisibleItems(5);
        dayWv.setViewAdapter(dayAdapter);
        dayWv.setCurrentItem(dayPos);
        yearWv.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // yearPos is updated first because initMonths reads it. monthPos and dayPos go
                // back to 0 before the rebuild because the new lists can be shorter: leaving 2025
                // with December (index 11) selected for a 2024 start in March leaves ten months,
                // and index 11 would be out of range.
                yearPos = wheel.getCurrentItem();
                String currentText = (String) yearAdapter.getItemText(wheel.getCurrentItem());
                strYear = currentText;
                setTextviewSize(currentText, yearAdapter);

                monthPos = 0;

                initMonths();
                monthAdapter = new DateTextAdapter(context, arrMonths, 0, currentItemTextSize, itemTextSize);
                monthWv.setVisibleItems(5);
                monthWv.setViewAdapter(monthAdapter);
                monthWv.setCurrentItem(0);
                // No two-digit label equals "0", so this gives every view in the new month adapter
                // the unselected size.
                setTextviewSize("0", monthAdapter);

                dayPos = 0;
                initDays();
                dayAdapter = new DateTextAdapter(context, arrDays, 0, currentItemTextSize, itemTextSize);
                dayWv.setVisibleItems(5);
                dayWv.setViewAdapter(dayAdapter);
                dayWv.setCurrentItem(0);

                setTextviewSize("0", dayAdapter);

            }
        });

        yearWv.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // The positions follow the month and day wheels, which onChanged set back to item
                // 0 when the year changed; a drag back to the same year keeps them.
                monthPos = monthWv.getCurrentItem();
                dayPos = dayWv.getCurrentItem();
                String currentText = (String) yearAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, yearAdapter);
            }
        });

        monthWv.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // monthPos is stored and dayPos reset before initDays, which reads both; a day
                // index of 30 kept from a 31-day month would overflow February's list.
                monthPos = wheel.getCurrentItem();
                String currentText = (String) monthAdapter.getItemText(wheel.getCurrentItem());
                strMonth = currentText;
                setTextviewSize(currentText, monthAdapter);

                dayPos = 0;

                initDays();
                dayAdapter = new DateTextAdapter(context, arrDays, 0, currentItemTextSize, itemTextSize);
                dayWv.setVisibleItems(5);
                dayWv.setViewAdapter(dayAdapter);
                dayWv.setCurrentItem(0);
                setTextviewSize("0", dayAdapter);
            }
        });

        monthWv.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Keeps dayPos equal to the day wheel's item once the month wheel settles.
                dayPos = dayWv.getCurrentItem();
                String currentText = (String) monthAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, monthAdapter);
            }
        });

        dayWv.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                dayPos = wheel.getCurrentItem();
                String currentText = (String) dayAdapter.getItemText(wheel.getCurrentItem());
                strDay = currentText;
                setTextviewSize(currentText, dayAdapter);
            }
        });

        dayWv.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) dayAdapter.getItemText(wheel.getCurrentItem());
                setTextviewSize(currentText, dayAdapter);
            }
        });


    }

    /**
     * Compares the text of each view the adapter holds with the given label, giving matches the
     * selected size and all others the normal size; a label that matches none, such as "0",
     * shrinks them all.
     */
    public void setTextviewSize(String curriteItemText, DateTextAdapter adapter) {
        ArrayList<View> arrayList = adapter.getTextViews();
        int size = arrayList.size();
        String currentText;
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            currentText = textvew.getText().toString();
            if (curriteItemText.equals(currentText)) {
                textvew.setTextSize(currentItemTextSize);
            } else {
                textvew.setTextSize(itemTextSize);
            }
        }
    }

    public void setOnDateSelectListener(OnDateSelectListener onDateSelectListener) {
        this.onDateSelectListener = onDateSelectListener;
    }

    /**
     * Sure and cancel both fall through to dismiss, with sure notifying any listener first; clicks
     * on the inner panel return early so the dialog stays open.
     */
    @Override
    public void onClick(View v) {
        if (v == btnSure) {
            if (onDateSelectListener != null) {
                onDateSelectListener.onClick(strYear, strMonth, strDay, yearPos, monthPos, dayPos);
            }
        } else if (v == btnCancel) {

        } else if (v == lyChangeAddressChild) {
            return;
        }
        this.dismiss();

    }

    public interface OnDateSelectListener {
        void onClick(String strYear, String strMonth, String strDay, int yearPos, int monthPos, int dayPos);
    }

    /**
     * 年
     */
    public void initYears() {
        // Both ends are included, so a start in 2024 gives 27 entries, "2024" to "2050". The list
        // is appended to without clearing, and only the constructor calls this. A start year after
        // 2050 leaves it empty, and initMonths then throws on get(0).
        int startYear = startCal.get(Calendar.YEAR);
        int endYear = endCal.get(Calendar.YEAR);
        for (int i = startYear; i <= endYear; i++) {
            arrYears.add(String.valueOf(i));
        }
        strYear = String.valueOf(startYear);
    }

    /**
     * 月
     */
    public void initMonths() {
        arrMonths.clear();
        int selectYear = Integer.parseInt(arrYears.get(yearPos));
        int monthNum = 12;
        int startYear = startCal.get(Calendar.YEAR);
        // Only in the start year does the list begin at the start month; a start month index of 2
        // yields "03" to "12", ten entries.
        if (selectYear == startYear) {
            int startMonth = startCal.get(Calendar.MONTH);
            for (int i = startMonth; i < monthNum; i++) {
                arrMonths.add(numToStr(i + 1));
            }
        } else {
            int i = 0;
            for (; i < monthNum; i++) {
                arrMonths.add(numToStr(i + 1));
            }
        }
        // monthPos must already lie within the new list's size at this point.
        strMonth = arrMonths.get(monthPos);

    }

    /**
     * 日
     */
    public void initDays() {
        arrDays.clear();
        int selectYear = Integer.parseInt(arrYears.get(yearPos));
        int startYear = startCal.get(Calendar.YEAR);
        int selectMonth = Integer.parseInt(arrMonths.get(monthPos)) - 1;
        int startMonth = startCal.get(Calendar.MONTH);

        // In the start year and month the list runs from the start day to that month's last day,
        // which startCal can supply because it holds that month; for 20 February 2024 that is "20"
        // to "29".
        if (selectYear == startYear && selectMonth == startMonth) {
            int startDay = startCal.get(Calendar.DAY_OF_MONTH);
            int dayNum = startCal.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int i = startDay; i <= dayNum; i++) {
                arrDays.add(numToStr(i));
            }
        } else {
            Calendar currentCal = Calendar.getInstance();
            // Day 1 is used because a day the selected month lacks, such as the 31st in February,
            // would roll the lenient calendar into March and give March's length.
            currentCal.set(selectYear, selectMonth, 1);
            int startDay = 1;
            int dayNum = currentCal.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int i = startDay; i <= dayNum; i++) {
                arrDays.add(numToStr(i));
            }
        }
        strDay = arrDays.get(dayPos);
    }


    /**
     * 不足两位时补零
     */
    private String numToStr(int num) {
        // Pads single digits, so 7 becomes "07" and 12 stays "12".
        return num > 9 ? "" + num : "0" + num;
    }

    /**
     * Reads its item count and labels straight from the shared list, so its contents follow later
     * clears and refills of that list.
     */
    private class DateTextAdapter extends AbstractWheelTextAdapter1 {

        ArrayList<String> list;

        protected DateTextAdapter(Context context, ArrayList<String> list, int currentItem, int currentItemTextSize, int itemTextSize) {
            super(context, R.layout.item_choose_location, 0, currentItem, currentItemTextSize, itemTextSize);
            this.list = list;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Concatenating with "" turns the stored string into the CharSequence the wheel
            // expects.
            return "" + list.get(index);
        }
    }

}
