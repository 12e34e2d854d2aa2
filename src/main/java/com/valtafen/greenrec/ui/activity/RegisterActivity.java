/*
 * A registration screen where the user picks a company, then a street and committee from a
 * two-level picker, then one or more communities, and then submits a name, phone and gender. Each
 * list is fetched by enqueuing a signed JSON request through an AbsQueryProduce on the activity's
 * bus provider, and the typed responses come back to the @Subscribe handlers. A null cached list
 * means "not fetched yet" and an empty one means "nothing to choose". The type field tells the
 * shared picker and its done listener which list is in play. isShowDialog lets a click that
 * started a fetch reopen its picker once the data arrives.
 */
package com.valtafen.greenrec.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.framework.bus.event.RetrofitErrorObj;
import com.framework.bus.produce.AbsQueryProduce;
import com.framework.rest.Api;
import com.framework.rest.RetrofitUtils;
import com.framework.ui.activity.AbsBusBaseActivity;
import com.framework.util.AndroidKit;
import com.framework.util.GlobalUtils;
import com.framework.util.JsonGUtil;
import com.framework.widget.TopBar2;
import com.valtafen.greenrec.R;
import com.valtafen.greenrec.bean.GetCellResp;
import com.valtafen.greenrec.bean.GetCommitteeResp;
import com.valtafen.greenrec.bean.GetCompanyListResp;
import com.valtafen.greenrec.bean.RegisterResp;
import com.valtafen.greenrec.bean.vo.CellItem;
import com.valtafen.greenrec.bean.vo.ChooseCommunityInfo;
import com.valtafen.greenrec.bean.vo.CompanyItem;
import com.valtafen.greenrec.ui.adapter.ChooseCommunityListAdapter;
import com.valtafen.greenrec.ui.view.pickerview.dialog.ActionListener;
import com.valtafen.greenrec.ui.view.pickerview.dialog.BaseDialogFragment;
import com.valtafen.greenrec.ui.view.pickerview.dialog.Item;
import com.valtafen.greenrec.ui.view.pickerview.dialog.SimplePickerDialog;
import com.valtafen.greenrec.ui.view.pickerviewb.JsonBean;
import com.squareup.otto.Subscribe;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;

@EActivity(R.layout.register)
public class RegisterActivity extends AbsBusBaseActivity {
    @ViewById
    TopBar2 topBar;
    @ViewById
    RecyclerView register_committee_choose;
    @ViewById
    RadioGroup register_user_gender;
    @ViewById
    EditText register_login_phone;
    @ViewById
    EditText register_user_name;
    @ViewById
    EditText register_company_name;
    @ViewById
    EditText register_committee_name;
    @ViewById
    EditText register_cell_name;
    @ViewById
    LinearLayout register_community_all;
    @ViewById
    RadioButton register_gender_boy;
    @ViewById
    RadioButton register_gender_girl;
    private ChooseCommunityListAdapter communityListAdapter;
    /**
     * Null until the committee response arrives; onChooseCommittee fetches again while it is null.
     */
    private List<JsonBean> committeeList;
    /**
     * Parallel to options2Items: entry i here owns the child list at index i there, which the
     * two-level picker relies on.
     */
    private List<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<JsonBean.ChildBean>> options2Items = new ArrayList<>();
    /**
     * Set by the company picker and sent in the committee, cell and register requests.
     */
    private String companyNo;
    /**
     * Null means the company list has not been loaded; onChooseCompany fetches it in that case.
     */
    private List<Item> companyItems;
    private List<CellItem> cellList;
    /**
     * Reset to null whenever the company or committee changes, so the next cell click fetches
     * cells for the new pair.
     */
    private List<Item> cellItems;
    private String committeeNo;
    public static final String APPLICATION_JSON = "application/json";
    /**
     * 0 while choosing a company and 2 while choosing a community; it selects the picker list and
     * the done-listener branch.
     */
    private int type;
    /**
     * Set only by a click that had to fetch first; every response handler and the error handler
     * clear it.
     */
    private boolean isShowDialog;
    /**
     * Communities the user has added; the adapter shows this same list, and it is sent as the
     * cleaner address on register.
     */
    private ArrayList<ChooseCommunityInfo> communityList;

    @Override
    @AfterViews
    public void afterViews() {
        topBar.setText("", getString(R.string.register_title), "");

        //设置radioGroup监听
        register_user_gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            //group：控件对象，checkedId：获取当前已经选中的radiobutton的id。
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if ("男".equals(((RadioButton) findViewById(group.getCheckedRadioButtonId())).getText().toString())) {
                    register_gender_boy.setTextColor(getResources().getColor(R.color.font_green1));
                    register_gender_girl.setTextColor(getResources().getColor(R.color.font_gray1));
                } else {
                    register_gender_girl.setTextColor(getResources().getColor(R.color.font_green1));
                    register_gender_boy.setTextColor(getResources().getColor(R.color.font_gray1));
                }
            }
        });

        // communityList must exist before getCompanyList runs below, because that method clears it
        // and notifies the adapter.
        register_committee_choose.setLayoutManager(new LinearLayoutManager(this));
        communityList = new ArrayList<>();
        communityListAdapter = new ChooseCommunityListAdapter(this, communityList);
        register_committee_choose.setAdapter(communityListAdapter);

        communityListAdapter.setRecycleViewItemClickListener(new ChooseCommunityListAdapter.OnRecycleViewItemClickListener() {
            @Override
            public void recycleViewItemClickListener(int position, View view, RecyclerView.ViewHolder viewHolder) {
            }
        });
        // Preloads the companies with isShowDialog false, so the list is cached without opening a
        // picker.
        getCompanyList();
    }

    /**
     * Clears every cached list and selection below the company level, then requests the company
     * list; companyNo and the company name text are left as they are.
     */
    private void getCompanyList() {
        companyItems = null;
        committeeList = null;
        committeeNo = null;
        register_committee_name.setText("");
        cellItems = null;
        register_cell_name.setHint("请选择小区");
        communityList.clear();
        communityListAdapter.notifyDataSetChanged();

        showProgressDialog();
        final Api api = RetrofitUtils.createApi();
        GetCompanyListResp.GetCompanyListReq req = new GetCompanyListResp.GetCompanyListReq();
        // The request has no body fields set here, so the sign is generated over the bare request.
        req.setSign(req.genSign());
        String contentJson = null;
        try {
            // Serializes the request and posts it as an application/json body; if anything throws,
            // the exception is only printed and no call is enqueued.
            contentJson = JsonGUtil.generate(req);
            RequestBody requestBody = RequestBody.create(MediaType.parse(APPLICATION_JSON), contentJson);
            Call<GetCompanyListResp> call = api.getCompanyList(requestBody);
            call.enqueue(new AbsQueryProduce(getBusProviderInner()).setReqJson(contentJson));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops any earlier committee and cell data, then asks for the committees of the chosen
     * companyNo.
     */
    private void getCommitteeList() {
        committeeList = null;
        committeeNo = null;
        register_committee_name.setText("");
        cellItems = null;

        showProgressDialog();
        final Api api = RetrofitUtils.createApi();
        GetCommitteeResp.GetCommitteeReq req = new GetCommitteeResp.GetCommitteeReq();
        req.getBody().setCompanyNo(companyNo);
        req.setSign(req.genSign());
        String contentJson = null;
        try {
            contentJson = JsonGUtil.generate(req);
            RequestBody requestBody = RequestBody.create(MediaType.parse(APPLICATION_JSON), contentJson);
            Call<GetCommitteeResp> call = api.getCommitteeList(requestBody);
            call.enqueue(new AbsQueryProduce(getBusProviderInner()).setReqJson(contentJson));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the communities of the current companyNo and committeeNo pair; both must already be
     * set by the pickers.
     */
    private void getCell() {
        cellItems = null;
        showProgressDialog();
        final Api api = RetrofitUtils.createApi();
        GetCellResp.GetCellReq req = new GetCellResp.GetCellReq();
        req.getBody().setCompanyNo(companyNo);
        req.getBody().setCommitteeNo(committeeNo);
        req.setSign(req.genSign());
        String contentJson = null;
        try {
            contentJson = JsonGUtil.generate(req);
            RequestBody requestBody = RequestBody.create(MediaType.parse(APPLICATION_JSON), contentJson);
            Call<GetCellResp> call = api.getCell(requestBody);
            call.enqueue(new AbsQueryProduce(getBusProviderInner()).setReqJson(contentJson));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each committee entry's children into a separate list at the same index, building the
     * second level the picker needs, e.g. two streets with 3 and 0 committees give
     * [[c1,c2,c3],[]].
     */
    private void initJsonData() {
        // 选项1
        options1Items = committeeList;

        // 选项2
        options2Items = new ArrayList<>();
        for (int i = 0; i < options1Items.size(); i++) {//遍历一级选项
            ArrayList<JsonBean.ChildBean> childList = new ArrayList<>();//该项的二级列表

            for (int c = 0; c < options1Items.get(i).getChildren().size(); c++) {//遍历该项的所有子项
                JsonBean.ChildBean childBean = options1Items.get(i).getChildren().get(c);
                childList.add(childBean);//添加子项
            }
            options2Items.add(childList);//添加二级列表
        }
    }

    /**
     * Builds a new two-level picker on each call from options1Items and options2Items, so
     * initJsonData must have run on the current committeeList first.
     */
    private void showPickerView() {// 弹出选择器

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String opt1tx = options1Items.size() > 0 ?
                        options1Items.get(options1).getPickerViewText() : "";

                String opt2tx = options2Items.size() > 0
                        && options2Items.get(options1).size() > 0 ?
                        options2Items.get(options1).get(options2).getPickerViewText() : "";

                // The two labels are joined with no separator, e.g. "StreetA" and "Committee1"
                // give "StreetACommittee1".
                String tx = opt1tx + opt2tx;
                // committeeNo comes from the second-level item at the chosen pair of positions,
                // not from the first-level entry, so a street without committees has no value to
                // take here and leaves the choice as it was.
                if (options2Items.get(options1).isEmpty()) {
                    AndroidKit.shortToast(RegisterActivity.this, "没有可选的居委");
                    return;
                }
                committeeNo = options2Items.get(options1).get(options2).getValue();
                // onChooseCell treats a non-empty committee field as "committee chosen", so the
                // text is set only after committeeNo is.
                register_committee_name.setText(tx);
                cellItems = null;
            }
        })
                .setSubmitColor(getResources().getColor(R.color.bg_green1))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.font_gray1))//取消按钮文字颜色
                .setSubCalSize(14)//确定和取消文字大小
                .setTitleText("")
                .setDividerColor(getResources().getColor(R.color.bg_green1))
                .setTextColorCenter(getResources().getColor(R.color.font_black1)) //设置选中项文字颜色
                .setContentTextSize(16)
                .build();

        pvOptions.setPicker(options1Items, options2Items);//二级选择器
        pvOptions.show();
    }

    /**
     * One listener serves both picker uses; it reads the selection back from the dialog and
     * branches on type.
     */
    ActionListener actionListener = new ActionListener() {
        @Override
        public void onDoneClick(BaseDialogFragment dialog) {
            if (dialog instanceof SimplePickerDialog) {
                switch (type) {
                    case 0:
                        // The selected item's text and number are turned into strings by
                        // concatenation, so companyNo always holds text.
                        register_company_name.setText("" + ((SimplePickerDialog) dialog).getSelectedItem().getText());
                        companyNo = "" + ((SimplePickerDialog) dialog).getSelectedItem().getNumber();
                        // A new company makes the committee and cell data stale, so they are
                        // cleared along with the communities already added.
                        committeeNo = null;
                        register_committee_name.setText("");
                        committeeList = null;
                        cellItems = null;
                        communityList.clear();
                        communityListAdapter.notifyDataSetChanged();
                        break;
                    // Adds the chosen community to communityList instead of replacing it, so
                    // several communities can be registered.
                    case 2:
                        //设置小区可见
                        register_community_all.setVisibility(View.VISIBLE);
                        //设置默认值
                        register_cell_name.setHint("继续选择小区");
                        //新建小区对象
                        String communityName = "" + ((SimplePickerDialog) dialog).getSelectedItem().getText();
                        String communityNo = "" + ((SimplePickerDialog) dialog).getSelectedItem().getNumber();
                        boolean flag = false;
                        for (ChooseCommunityInfo communityInfo : communityList) {
                            // Duplicates are found by comparing community numbers as strings, not
                            // by name.
                            if (communityInfo.getCommunityNo().equals(communityNo)) {
                                //选择过了，不能再选了
                                flag = true;
                            }
                        }
                        if (flag) {
                            //给提示
                            AndroidKit.shortToast(RegisterActivity.this, "该小区已被选择");
                            // Leaves the switch with the list unchanged after the toast.
                            break;
                        }
                        ChooseCommunityInfo chooseCommunityInfo = new ChooseCommunityInfo();
                        chooseCommunityInfo.setCommunityName(communityName);
                        chooseCommunityInfo.setCommunityNo(communityNo);
                        communityList.add(chooseCommunityInfo);
                        communityListAdapter.notifyDataSetChanged();
                        break;
                }
            }
        }

        @Override
        public void onCancelClick(BaseDialogFragment dialog) {
        }
    };

    /**
     * type is set before any fetch so that the later picker and its done listener use the company
     * branch.
     */
    @Click(R.id.register_company_choose)
    public void onChooseCompany() {
        type = 0;
        if (companyItems == null) {
            // The response handler sees this flag, calls this method again with the list now
            // loaded, and opens the picker.
            isShowDialog = true;
            getCompanyList();
        } else {
            if (companyItems.size() <= 0) {
                AndroidKit.shortToast(this, "没有可选的企业");
            } else
                choosePicker().show(getFragmentManager(), "dialog");
        }
    }

    @Click(R.id.register_committee_row)
    public void onChooseCommittee() {
        // The company field's text, not companyNo, is the test for whether a company has been
        // chosen.
        if ("".equals(register_company_name.getText().toString().trim())) {
            AndroidKit.shortToast(this, "请先选择企业");
        } else if (committeeList == null) {
            getCommitteeList();
        } else if (committeeList.size() <= 0) {
            AndroidKit.shortToast(this, "没有可选的居委");
        } else {
            showPickerView();
        }
    }

    @Click(R.id.register_cell_choose)
    public void onChooseCell() {
        // type is set even when a check below fails and only a toast is shown.
        type = 2;
        if ("".equals(register_company_name.getText().toString().trim())) {
            AndroidKit.shortToast(this, "请先选择企业");
        } else if ("".equals(register_committee_name.getText().toString().trim())) {
            AndroidKit.shortToast(this, "请先选择居委");
        } else if (cellItems == null) {
            isShowDialog = true;
            getCell();
        } else if (cellItems.size() <= 0) {
            AndroidKit.shortToast(this, "该企业未开通服务小区，暂时不能注册，敬请期待");
        } else {
            choosePicker().show(getFragmentManager(), "dialog");
        }
    }

    /**
     * Puts the list for the current type into SimplePickerDialog through its static setItems, then
     * creates the dialog; any type other than 0 uses cellItems.
     */
    private BaseDialogFragment choosePicker() {
        BaseDialogFragment picker;
        switch (type) {
            case 0:
                SimplePickerDialog.setItems(companyItems);
                picker = SimplePickerDialog.newInstance(0, actionListener);
                break;
            default:
                SimplePickerDialog.setItems(cellItems);
                picker = SimplePickerDialog.newInstance(0, actionListener);
                break;
        }
        return picker;
    }

    /**
     * Checks run in a fixed order and only the first failing one is reported: company, name, phone
     * presence, phone format, then at least one community.
     */
    @Click(R.id.register)
    public void sureClick() {
        String loginPhone = register_login_phone.getText().toString().trim();
        String userName = register_user_name.getText().toString().trim();
        // Unlike the other two fields, the company name is not trimmed before the empty check.
        String companyName = register_company_name.getText().toString();
        //非空判断
        if (TextUtils.isEmpty(companyName)) {
            AndroidKit.shortToast(this, getString(R.string.register_company_name));
        } else if (TextUtils.isEmpty(userName)) {
            AndroidKit.shortToast(this, getString(R.string.register_user_name));
        } else if (TextUtils.isEmpty(loginPhone)) {
            AndroidKit.shortToast(this, getString(R.string.register_login_phone));
        } else if (!GlobalUtils.verifyMobNum(loginPhone)) {
            AndroidKit.shortToast(this, getString(R.string.register_login_error));
        } else if (communityList == null || communityList.size() <= 0) {
            AndroidKit.shortToast(this, getString(R.string.register_cell_name));
        } else {
            //获取radioGroup性别
            RadioButton checkedRB = (RadioButton) RegisterActivity.this.findViewById(register_user_gender.getCheckedRadioButtonId());
            String genderName = checkedRB.getText().toString().trim();
            // Starts at "1" and becomes "2" only when the checked label matches the girl string,
            // so a label matching neither is sent as "1".
            String gender = "1";
            if (getString(R.string.register_gender_boy).equals(genderName)) {
                gender = "1";
            } else if (getString(R.string.register_gender_girl).equals(genderName)) {
                gender = "2";
            }
            register(loginPhone, userName, gender);
        }
    }

    /**
     * The user name is URL-encoded as UTF-8 before it goes into the body, e.g. "a b" becomes
     * "a+b"; if encoding throws, the raw name is sent.
     */
    private void register(String loginPhone, String userName, String gender) {
        showProgressDialog();
        final Api api = RetrofitUtils.createApi();
        RegisterResp.RegisterReq req = new RegisterResp.RegisterReq();
        try {
            userName = URLEncoder.encode(userName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        req.getBody().setCompanyNo(companyNo);
        req.getBody().setLoginName(loginPhone);
        req.getBody().setUserName(userName);
        req.getBody().setGender(gender);
        req.getBody().setCleanerAddress(communityList);
        // genSign is called only after every body field has been set.
        req.setSign(req.genSign());
        String contentJson = null;
        try {
            contentJson = JsonGUtil.generate(req);
            RequestBody requestBody = RequestBody.create(MediaType.parse(APPLICATION_JSON), contentJson);
            Call<RegisterResp> call = api.register(requestBody);
            call.enqueue(new AbsQueryProduce(getBusProviderInner()).setReqJson(contentJson));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On success the activity closes after the toast; on failure the server message is shown and
     * the form stays as it is.
     */
    @Subscribe
    public void onRegister(RegisterResp resp) {
        dismissProgressDialog();
        try {
            if (resp.isSuccess()) {
                AndroidKit.shortToast(LoginActivity.getInstance(), getString(R.string.register_success));
                finish();
            } else {
                AndroidKit.shortToast(this, resp.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds companyItems as number and name pairs, then reopens the company picker only if a
     * click asked for it.
     */
    @Subscribe
    public void onGetCompanyList(GetCompanyListResp resp) {
        dismissProgressDialog();
        try {
            if (resp.isSuccess()) {
                Log.w(getClass().getSimpleName(), "ok" + resp.getData());
                List<CompanyItem> companyList = resp.getData();

                companyItems = new ArrayList<>();
                for (CompanyItem item : companyList) {
                    companyItems.add(new Item(item.getCompanyNo(), item.getCompanyName()));
                }
                if (isShowDialog)
                    onChooseCompany();
            } else {
                AndroidKit.shortToast(this, "企业列表获取失败:" + resp.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally clears the flag after a success, a failure or a thrown exception, so a
            // stale flag never opens a picker later.
            isShowDialog = false;
        }
    }

    /**
     * Same flow as the company handler, but for communities; a successful empty list ends in
     * onChooseCell's "not available" toast.
     */
    @Subscribe
    public void onGetCell(GetCellResp resp) {
        dismissProgressDialog();
        try {
            if (resp.isSuccess()) {
                Log.w(getClass().getSimpleName(), "ok" + resp.getData());
                cellList = resp.getData();

                cellItems = new ArrayList<>();
                for (CellItem item : cellList) {
                    cellItems.add(new Item(item.getCommunityNo(), item.getCommunityName()));
                }
                if (isShowDialog)
                    onChooseCell();
            } else {
                AndroidKit.shortToast(this, "小区列表获取失败:" + resp.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            isShowDialog = false;
        }
    }

    /**
     * Unlike the other handlers, this one opens the picker whenever the data is non-empty, without
     * looking at isShowDialog.
     */
    @Subscribe
    public void onGetCommittee(GetCommitteeResp resp) {
        dismissProgressDialog();
        try {
            if (resp.isSuccess()) {
                Log.w(getClass().getSimpleName(), "ok" + resp.getData());
                committeeList = resp.getData();
                // A null result leaves committeeList null, so the next committee click fetches
                // again; an empty list instead makes that click show a toast without fetching.
                if (committeeList != null && committeeList.size() > 0) {
                    initJsonData();
                    showPickerView();
                } else {
                    AndroidKit.shortToast(this, "该企业未开通服务小区，暂时不能注册，敬请期待");
                }
            } else {
                AndroidKit.shortToast(this, "居委列表获取失败:" + resp.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            isShowDialog = false;
        }
    }

    /**
     * Any network failure hides the progress dialog and clears the reopen flag, so a later
     * successful response does not open a picker by itself.
     */
    @Subscribe
    public void onRetrofitError(RetrofitErrorObj error) {
        dismissProgressDialog();
        isShowDialog = false;
        AndroidKit.shortToast(this, "网络连接失败");
    }

    /**
     * The top bar's back button just closes the screen.
     */
    @Override
    @Click(R.id.topBarPre)
    public void onPre() {
        finish();
    }

}
