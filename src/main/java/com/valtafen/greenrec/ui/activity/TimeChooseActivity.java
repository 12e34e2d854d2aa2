/*
 * Lets the user pick either a start/end date range by day or a single month, then returns the
 * choice to the caller as an activity result. curSwitch holds the mode (0 day, 1 month) and
 * chooseDate holds which day field is being edited (0 start, 1 end, -1 none). The picker's change
 * listener writes each selection into the field those two values select. The placeholder texts
 * "开始时间", "结束时间" and "选择月份" mark empty fields and are matched as literal strings in several
 * methods, so they must stay identical everywhere. The right button normalises the values and
 * sends them back in the same three extras that initValue reads.
 */
package com.valtafen.greenrec.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.ui.activity.AbsBusBaseActivity;
import com.framework.util.TimeUtil;
import com.framework.widget.TopBar2;
import com.valtafen.greenrec.R;
import com.valtafen.greenrec.ui.view.pickerview.DateTimePickerView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_time_choose)
public class TimeChooseActivity extends AbsBusBaseActivity {

    @ViewById
    DateTimePickerView datePicker;
    @ViewById
    LinearLayout date_choose_all;
    @ViewById
    TextView month_choose;
    @ViewById
    TextView date_choose_start;
    @ViewById
    TextView date_choose_end;

    @ViewById
    TextView time_choose_switch;
    @ViewById
    ImageButton time_choose_delete;
    @ViewById
    TopBar2 topBar;

   /**
    * During the switch methods this is briefly -1. Any selection callback fired while the picker
    * type changes then matches neither listener branch and writes nothing.
    */
   private  int curSwitch=0;//0表示是按日切换


    @AfterViews
    @Override
    public void afterViews() {
        // The left button finishes without calling setResult, so the caller receives
        // RESULT_CANCELED; the right button runs onNext.
        topBar.setText("取消",getString(R.string.time_choose_time),"完成");

        // GregorianCalendar months are zero-based, so the selectable range runs from 1 January
        // 2017 to the current moment.
        datePicker.setStartDate(new GregorianCalendar(2017,0,1,0,0));
        datePicker.setEndDate(Calendar.getInstance());
        datePicker.setOnSelectedDateChangedListener(new DateTimePickerView.OnSelectedDateChangedListener() {
            @Override
            public void onSelectedDateChanged(Calendar selectedDate) {
                 TimeUtil.toDateStr(selectedDate);
                // In day mode the picked date goes into the start or end field according to
                // chooseDate. When chooseDate is -1 the selection is shown in no field.
                if(curSwitch==0){
                    String date = TimeUtil.toDateStr(selectedDate);
                    //日期
                    if(chooseDate==0){
                     date_choose_start.setText(date);
                    }
                    else  if(chooseDate==1){
                     date_choose_end.setText(date);
                    }
                }
                else   if(curSwitch==1){
                    //月份选择
                    String date = TimeUtil.toMonthStr(selectedDate);
                        month_choose.setText(date);
                }
            }
        });

        initValue();

    }

    /**
     * 初始化页面
     */
    private void initValue(){
       Intent intent=getIntent();
        String startTime=intent.getStringExtra("startTime");
        String endTime=intent.getStringExtra("endTime");
        // The caller's extras set the initial mode; a missing switchTime means day mode.
        curSwitch=intent.getIntExtra("switchTime",0);

        // A missing startTime leaves the start field empty, which switchToDate treats as no value
        // and opens the picker on today. An empty or null endTime shows the end placeholder.
        if(curSwitch==0){
            //说明是按日切换
            //都按照日期显示参数即可
            date_choose_start.setText(startTime);
            if(!"".equals(endTime)&&endTime!=null){
             date_choose_end.setText(endTime);
            }
            else{
             date_choose_end.setText("结束时间");
            }
            switchToDate();
        }
        else{
            // Month mode uses only startTime, which holds the month text returned by monthJudge.
            month_choose.setText(startTime);
            switchToMonth();
        }

    }

    @Click({R.id.time_choose_switch})
    public void onChooseSwitch() {
        if(curSwitch==0){//切换到月
         switchToMonth();
        }else {
         switchToDate();
        }
    }


    /**
     * 切换到按日期切换
     */
    private void switchToDate(){
        curSwitch=-1;
        time_choose_switch.setText("按日选择");
        date_choose_all.setVisibility(View.VISIBLE);
        month_choose.setVisibility(View.GONE);
        datePicker.setType(3);

        curSwitch=0;//0表示是按日切换

        // An empty start field opens the picker on today. Otherwise the picker is positioned on
        // the field being edited, or hidden when nothing is selected after a delete.
        if("".equals(date_choose_start.getText().toString().trim())){
        datePicker.setSelectedDate(Calendar.getInstance());
        datePicker.setVisibility(View.VISIBLE);
        } else{
            //默认选择对应的时间
            if(chooseDate==0){//开始时间
                String startStr= date_choose_start.getText().toString();
                datePicker.setSelectedDate(TimeUtil.toDateCalendar(startStr));
                datePicker.setVisibility(View.VISIBLE);
            }
            else  if(chooseDate==1){//结束时间
                String endStr= date_choose_end.getText().toString();
                datePicker.setSelectedDate(TimeUtil.toDateCalendar(endStr));
                datePicker.setVisibility(View.VISIBLE);
            } else  if(chooseDate==-1){//啥都没选
             datePicker.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 切换到按月切换
     */
    private void switchToMonth(){
        curSwitch=-1;
        time_choose_switch.setText("按月选择");
        date_choose_all.setVisibility(View.GONE);
        month_choose.setVisibility(View.VISIBLE);
        datePicker.setType(4);

        curSwitch=1;
        // Empty month text opens the picker on today, the placeholder hides it, and any other text
        // is parsed back into the picker.
        if("".equals(month_choose.getText().toString().trim())){
        datePicker.setSelectedDate(Calendar.getInstance());
        datePicker.setVisibility(View.VISIBLE);
        }
        else{
           if("选择月份".equals(month_choose.getText().toString().trim())){
                datePicker.setVisibility(View.GONE);
           }else{
               //默认选择对应的时间
               String startStr= month_choose.getText().toString();
               datePicker.setSelectedDate(TimeUtil.toMonthCalendar(startStr));
               datePicker.setVisibility(View.VISIBLE);
           }
        }


    }

    @Click({R.id.date_choose_start})
    public void onChooseStart() {
     date_choose_start.setBackground(getResources().getDrawable(R.drawable.line_green_bottom));
     date_choose_start.setTextColor(getResources().getColor(R.color.font_green1));
     date_choose_end.setBackground(getResources().getDrawable(R.drawable.line_gray_bottom));
     date_choose_end.setTextColor(getResources().getColor(R.color.bg_gray4));
        // chooseDate is set before setSelectedDate, so if the picker reports the change the
        // listener writes it into the start field. The start field is highlighted and the end
        // field greyed. A cleared or placeholder start opens the picker on today; otherwise it
        // opens on the shown date.
        if(chooseDate==-1||"开始时间".equals(date_choose_start.getText().toString())){
         chooseDate=0;
         datePicker.setSelectedDate(Calendar.getInstance());
        }else{
         chooseDate=0;
         //默认选择对应的时间
         String startStr= date_choose_start.getText().toString();
         datePicker.setSelectedDate(TimeUtil.toDateCalendar(startStr));
        }
     datePicker.setVisibility(View.VISIBLE);
    }

    @Click({R.id.date_choose_end})
    public void onChooseEnd() {
     date_choose_start.setBackground(getResources().getDrawable(R.drawable.line_gray_bottom));
     date_choose_start.setTextColor(getResources().getColor(R.color.bg_gray4));
     date_choose_end.setBackground(getResources().getDrawable(R.drawable.line_green_bottom));
     date_choose_end.setTextColor(getResources().getColor(R.color.font_green1));

     // Mirror of onChooseStart for the end field: the end field is highlighted, and a placeholder
     // or cleared state opens the picker on today.
     String endStr=date_choose_end.getText().toString();
     //-1表示啥都没选
        if(chooseDate==-1||"结束时间".equals(endStr)){
         chooseDate=1; //1代表的是结束时间
         datePicker.setSelectedDate(Calendar.getInstance());
        }else{
         chooseDate=1; //1代表的是结束时间
         //默认选择对应的时间
         datePicker.setSelectedDate(TimeUtil.toDateCalendar(endStr));
        }

     datePicker.setVisibility(View.VISIBLE);
    }

    @Click({R.id.month_choose})
    public void onChooseMonth() {
     month_choose.setBackground(getResources().getDrawable(R.drawable.line_green_bottom));
     month_choose.setTextColor(getResources().getColor(R.color.font_green1));
        // Only the placeholder resets the picker to today. Any other month text leaves the
        // picker's current selection as it is.
        if("选择月份".equals(month_choose.getText().toString().trim())){
         datePicker.setSelectedDate(Calendar.getInstance());
        }
     datePicker.setVisibility(View.VISIBLE);

    }
//0表示选择开始时间，1表示选择结束时间，-1表示啥都没选
    private  int chooseDate=0;

    @Click({R.id.time_choose_delete})
    public void onTimeDelete() {
        // In day mode chooseDate becomes -1, so picker changes fill neither field until one is
        // tapped again. Month mode only resets the month text and colours.
        if(curSwitch==0){
            //重置日期控件
            chooseDate=-1;
            date_choose_start.setText("开始时间");
            date_choose_end.setText("结束时间");
            date_choose_start.setBackground(getResources().getDrawable(R.drawable.line_gray_bottom));
            date_choose_end.setBackground(getResources().getDrawable(R.drawable.line_gray_bottom));
            date_choose_start.setTextColor(getResources().getColor(R.color.bg_gray4));
            date_choose_end.setTextColor(getResources().getColor(R.color.bg_gray4));
        }
        else{
            //重置月份控件
            month_choose.setText("选择月份");
            month_choose.setBackground(getResources().getDrawable(R.drawable.line_gray_bottom));
            month_choose.setTextColor(getResources().getColor(R.color.bg_gray4));
        }
     datePicker.setVisibility(View.GONE);
    }

    private String getDateString(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        return year + "-" + month + "-" + day;
    }


    @Override
    @Click(R.id.left_button)
    public void onPre() {
        finish();
    }

    @Click(R.id.right_button)
    public void onNext() {
        //判定开始结束时间
        //判断是否按日查询
        String startTime= TimeUtil.getDate();
        String endTime="";
        int switchTime=0;

        // curSwitch is 0 or 1 outside the switch methods, so the default branch returns today in
        // day mode with no end date.
        switch (curSwitch){
            case 0://按日
                dateJudge();
                break;
            case 1://按月
                monthJudge();
                break;
            default: //都没选中
                toExitActivity(startTime,endTime,switchTime);
                break;
        }

    }

    private  void monthJudge(){
        int switchTime=0;//判定是否是按月或者按日
        String startTime= TimeUtil.getDate();
        String endTime="";
        // With no month picked, the result falls back to day mode starting today. Otherwise it is
        // month mode with the month text as startTime and an empty endTime.
        if("选择月份".equals(month_choose.getText().toString())
                ||"".equals(month_choose.getText().toString())){
         //没有选择月份，则按日查询
         switchTime=0;
         startTime=TimeUtil.getDate();
         endTime="";
        }else{
         switchTime=1;
         startTime=month_choose.getText().toString();
         endTime="";
        }
        toExitActivity(startTime,endTime,switchTime);
    }

    /**
     * 按日判断
     */
   private void dateJudge(){
    int switchTime=0;
    // getTime turns placeholders into "". Both empty gives today with no end. Only an end date
    // makes it the start. Only a start date keeps it. With two different dates, they are swapped
    // when compareBefore(start, end) is false, e.g. start on the 10th and end on the 1st comes
    // back as start 1st, end 10th. Equal dates skip the comparison.
    String timeStart=date_choose_start.getText().toString();
    String startTime=getTime(timeStart,"开始时间");
    String timeEnd=date_choose_end.getText().toString();
    String endTime=getTime(timeEnd,"结束时间");

    //开始时间为空
    if("".equals(startTime)){
    if("".equals(endTime)){
     startTime=TimeUtil.getDate();
     endTime="";
    }
    else{
     startTime=endTime;
     endTime="";
    }
    }
    else{
        if(!"".equals(endTime)){
            //开始时间和结束时间都有数据
            if(!startTime.equals(endTime)){
             //必须保证最后的结束时间大于等于开始时间
                if(!TimeUtil.compareBefore(startTime,endTime)){//开始时间大于结束时间
                    String temp=startTime;
                    startTime=endTime;
                    endTime=temp;
                }
            }
        }
    }

    toExitActivity(startTime,endTime,switchTime);
}

    private  void   toExitActivity(String startTime,String endTime,int switchTime){
     // The keys match those initValue reads, so the caller can pass this result straight back in
     // when the page is reopened. The result is always RESULT_OK.
     Intent intent=new Intent();
     intent.putExtra("switchTime",switchTime);
     intent.putExtra("startTime",startTime);
     intent.putExtra("endTime",endTime);
     setResult(RESULT_OK,intent);
     finish();
    }

   /**
    * Returns "" when time is empty or still equals its placeholder; otherwise returns time
    * unchanged. For example, ("结束时间", "结束时间") gives "".
    */
   private  String  getTime(String time, String timeStr){
       String timeResult="";
    //说明日期没有进行切换
    if(timeStr.equals(time)||"".equals(time)){
     timeResult="";
    }
    else{
     timeResult=time;
    }

    return  timeResult;
    }

}
