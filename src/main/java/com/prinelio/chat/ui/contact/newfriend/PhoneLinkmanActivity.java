/*
 * Shows the device's phone contacts, each marked by whether its number belongs to a registered
 * account, and lets the user search, open, add or invite them. afterViews sets up a main list and
 * a search list, then requestData reads contacts into mPhoneBeans, keeps only valid mobile numbers
 * and uploads them. On reply, processData pairs each local contact with the server's entry for its
 * number and sorts the rows by pinyin. Search text filters the main adapter's data into the search
 * list, and focus, the tip text and the back key show or hide that layer, while item callbacks
 * from both adapters open a profile, start a friend request or send an invite.
 */
package com.prinelio.chat.ui.contact.newfriend;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import cn.wildfirechat.model.UserInfo;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.KeyboardUtils;
import com.google.gson.Gson;
import com.prinelio.chat.R;
import com.prinelio.chat.app.Config;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.tool.LogBox;
import com.prinelio.chat.tool.PhoneUtil;
import com.prinelio.chat.tool.ToastBox;
import com.prinelio.chat.ui.WfcUIKit;
import com.prinelio.chat.ui.contact.adapter.PhoneLinkmanAdapter;
import com.prinelio.chat.ui.contact.adapter.PhoneLinkmanSearchAdapter;
import com.prinelio.chat.ui.contact.model.PhoneBean;
import com.prinelio.chat.ui.contact.model.PhoneLinkmanBean;
import com.prinelio.chat.ui.contact.model.ShowPhoneLinkmanBean;
import com.prinelio.chat.ui.manager.JumpManager;
import com.prinelio.chat.ui.net.OKHttpHelper;
import com.prinelio.chat.ui.net.SimpleCallback;
import com.prinelio.chat.ui.user.UserViewModel;
import com.prinelio.chat.ui.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 手机联系人界面
 */
public class PhoneLinkmanActivity extends BaseActivity implements PhoneLinkmanAdapter.OnPhoneLinkItemClickListener {

    @Bind(R.id.phone_linkman_recycler_view)
    RecyclerView mRecyclerView;
    private PhoneLinkmanAdapter mAdapter;

    @Bind(R.id.phone_linkman_search_recycler_view)
    RecyclerView mSearchRecyclerView;
    private PhoneLinkmanSearchAdapter mSearchAdapter;

    @Bind(R.id.phone_linkman_search_edit) EditText mEditText;

    @Bind(R.id.phone_linkman_search_tip_txt) TextView mTipTxt;

    /**
     * Contacts read and filtered in requestData; processData walks this list later, so it must
     * still hold the uploaded numbers when the reply arrives.
     */
    private ArrayList<PhoneBean> mPhoneBeans = new ArrayList<>();

    @Override
    protected void beforeViews() {

    }

    @Override
    protected int contentLayout() {
        return R.layout.act_phone_linkman;
    }

    @Override
    protected void afterViews() {
        transparentStatusBar(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAdapter = new PhoneLinkmanAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // requestData starts before the search adapter exists; its callback only touches mAdapter.
        requestData();
        mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mSearchAdapter = new PhoneLinkmanSearchAdapter();
        mSearchRecyclerView.setAdapter(mSearchAdapter);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty query clears the search list and shows the tip text, which is the tap
                // target for leaving search. Otherwise matches come from mAdapter, so results
                // depend on the rows already loaded from the server.
                if (TextUtils.isEmpty(s.toString())) {
                    mSearchAdapter.setData(null);
                    mTipTxt.setVisibility(View.VISIBLE);
                } else {
                    mSearchAdapter.setSearchContent(s.toString());
                    mSearchAdapter.setData(mAdapter.getSearchList(s.toString()));
                    mTipTxt.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        // Starts unfocused so the search layer stays hidden until the box gains focus.
        mEditText.clearFocus();
        mAdapter.setOnPhoneLinkItemClickListener(this);
        mSearchAdapter.setOnPhoneLinkItemClickListener(this);
    }

    @OnFocusChange(R.id.phone_linkman_search_edit)
    void onSearchEditTextFocusChange(View view, boolean hasFocus) {
        // Gaining focus shows the search list and tip; losing it hides both and the keyboard
        // through hideSearch.
        if (hasFocus) {
            mSearchRecyclerView.setVisibility(View.VISIBLE);
            mTipTxt.setVisibility(View.VISIBLE);
        } else {
            hideSearch();
        }
    }

    private void requestData() {

        // A non-cancelable spinner blocks the screen until the upload reply, success or failure,
        // dismisses it.
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
            .content("处理中...")
            .progress(true, 100)
            .cancelable(false)
            .build();
        dialog.show();

        final String url = Config.APP_SERVER_HOST + "/user/address_book/upload";
        LogBox.w(url);
        // Cleared first so a repeated call does not keep earlier contacts.
        mPhoneBeans.clear();
        mPhoneBeans.addAll(PhoneUtil.getPhone(this));
        Iterator<PhoneBean> iterator = mPhoneBeans.iterator();
        while (iterator.hasNext()) {
            PhoneBean bean = iterator.next();
            // Empty numbers are removed. The rest lose spaces, dashes and parentheses, so "(12)
            // 345-678" becomes "12345678", and are dropped unless isMobileNO accepts the result.
            // The iterator's remove allows deleting during the loop without breaking iteration.
            if (TextUtils.isEmpty(bean.getTelNo())) {
                iterator.remove();
            } else {
                String phone = bean.getTelNo().replace(" ", "").replace("-", "").replace("(", "").replace(")", "");
                bean.setTelNo(phone);
                if (!PhoneUtil.isMobileNO(bean.getTelNo())) {
                    iterator.remove();
                }
            }
        }
        // The filtered list is posted as a JSON array; a null reply leaves the main list
        // unchanged.
        OKHttpHelper.post(url, new Gson().toJson(mPhoneBeans), new SimpleCallback<List<PhoneLinkmanBean>>() {
            @Override
            public void onUiSuccess(List<PhoneLinkmanBean> data) {
                dialog.dismiss();
                if (null != data) mAdapter.setData(processData(data));
            }

            @Override
            public void onUiFailure(int code, String msg) {
                dialog.dismiss();
                LogBox.w("HttpRequest --> code:" + code + ",msg:" + msg);
                ToastBox.s("获取数据失败了...");
            }
        });
    }

    /**
     * Builds one row per local contact, in mPhoneBeans order, using the first server entry whose
     * number equals the contact's. Server entries for numbers not held locally are dropped, and
     * duplicate local numbers give duplicate rows.
     */
    private ArrayList<ShowPhoneLinkmanBean> processData(List<PhoneLinkmanBean> data) {
        ArrayList<ShowPhoneLinkmanBean> showPhoneLinkmanBeans = new ArrayList<>();
        for (PhoneBean phoneBean : mPhoneBeans) {
            boolean matched = false;
            for (PhoneLinkmanBean linkmanBean : data) {
                if (phoneBean.getTelNo().equals(linkmanBean.getTelNo())) {
                    showPhoneLinkmanBeans.add(changePhoneLinkmanBean(phoneBean, linkmanBean));
                    matched = true;
                    break;
                }
            }
            if (!matched) {
                showPhoneLinkmanBeans.add(changePhoneLinkmanBean(phoneBean, null));
            }
        }
        // Sorts ignoring case. Empty sort names come first, then letter-initial pinyin A to Z,
        // then "{"-prefixed names, since '{' follows 'z'.
        Collections.sort(showPhoneLinkmanBeans, (bean1, bean2) -> bean1.getSortName().compareToIgnoreCase(bean2.getSortName()));
        return showPhoneLinkmanBeans;
    }

    /**
     * A matched contact takes the server's display name, number, type, uid and portrait. An
     * unmatched one keeps its local name and number with type 2 and no uid, which the click
     * handlers treat as having no account.
     */
    private ShowPhoneLinkmanBean changePhoneLinkmanBean(PhoneBean phoneBean, PhoneLinkmanBean linkmanBean) {
        ShowPhoneLinkmanBean showPhoneLinkmanBean = new ShowPhoneLinkmanBean();
        String name;
        if (null != linkmanBean) {
            showPhoneLinkmanBean.setName(linkmanBean.getDisplayName());
            showPhoneLinkmanBean.setPhone(linkmanBean.getTelNo());
            showPhoneLinkmanBean.setType(linkmanBean.getType());
            showPhoneLinkmanBean.setUid(linkmanBean.getZChatNo());
            showPhoneLinkmanBean.setPortrait(linkmanBean.getPortrait());
            name = linkmanBean.getDisplayName();
        } else {
            showPhoneLinkmanBean.setName(phoneBean.getName());
            showPhoneLinkmanBean.setPhone(phoneBean.getTelNo());
            showPhoneLinkmanBean.setType(2);
            name = phoneBean.getName();
        }
        if (!TextUtils.isEmpty(name)) {
            String pinyin = PinyinUtils.getPinyin(name);
            // The uppercased first pinyin letter picks the section. "zhang" gives category "Z" and
            // sortName "zhang"; pinyin starting with a digit or symbol gets "#" and a "{" prefix
            // so it sorts after Z.
            char firstChar = pinyin.toUpperCase().charAt(0);
            String category;
            if (firstChar >= 'A' && firstChar <= 'Z') {
                category = firstChar + "";
                showPhoneLinkmanBean.setSortName(pinyin);
            } else {
                category = "#";
                showPhoneLinkmanBean.setSortName("{" + pinyin);
            }
            showPhoneLinkmanBean.setCategory(category);
        } else {
            // With no name the row gets no category and an empty sort key, placing it before all
            // named rows.
            showPhoneLinkmanBean.setSortName("");
        }
        return showPhoneLinkmanBean;
    }

    @Override
    public void onBackPressed() {
        // While the search list shows, back only closes search and keeps the activity open.
        if (mSearchRecyclerView.getVisibility() == View.VISIBLE) {
            hideSearch();
            return;
        }
        super.onBackPressed();
    }

    @OnClick(R.id.phone_linkman_search_tip_txt)
    public void hideSearchLayout() {
        hideSearch();
    }

    private void hideSearch() {
        mSearchRecyclerView.setVisibility(View.GONE);
        mTipTxt.setVisibility(View.GONE);
        // Clearing focus means the next tap on the box fires the focus handler again and reopens
        // search.
        mEditText.clearFocus();
        KeyboardUtils.hideSoftInput(mEditText);
    }

    @Override
    public void onClickItem(ShowPhoneLinkmanBean item) {
        // Rows without a uid, the unmatched local contacts, have no profile, so the tap is
        // ignored.
        if (TextUtils.isEmpty(item.getUid())) return;
        UserViewModel userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
        UserInfo userInfo = userViewModel.getUserInfo(item.getUid(), false);
        // When getUserInfo gives no usable user, a hint toast is shown instead of opening the
        // details screen.
        if (null == userInfo || TextUtils.isEmpty(userInfo.uid)) {
            ToastBox.i(R.string.get_user_info_fail_hint);
            return;
        }
        JumpManager.gotoUserDetails(this, userInfo, 0);
    }

    @Override
    public void onAddClick(ShowPhoneLinkmanBean item) {
        // Same uid and user checks as onClickItem; the user and an origin code of 1 go to
        // InviteFriendActivity.
        if (TextUtils.isEmpty(item.getUid())) return;
        UserViewModel userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
        UserInfo userInfo = userViewModel.getUserInfo(item.getUid(), false);
        if (null == userInfo || TextUtils.isEmpty(userInfo.uid)) {
            ToastBox.i(R.string.get_user_info_fail_hint);
            return;
        }
        Intent intent = new Intent(this, InviteFriendActivity.class);
        intent.putExtra("userInfo", userInfo);
        intent.putExtra("friendOrigin", 1);
        startActivity(intent);
    }

    @Override
    public void onInviteClick(ShowPhoneLinkmanBean item) {
        // Sends the row's phone number as the form field mobile; on failure the server's message
        // becomes the toast.
        final String url = Config.APP_SERVER_HOST + "/send_friend_invite";
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", item.getPhone());
        OKHttpHelper.post(url, map, new SimpleCallback<String>() {
            @Override
            public void onUiSuccess(String o) {
                ToastBox.i(R.string.invite_friend_success);
            }

            @Override
            public void onUiFailure(int code, String msg) {
                LogBox.w("HttpRequest --> code:" + code + ",msg:" + msg);
                ToastBox.s(msg);
            }
        });
    }
}
