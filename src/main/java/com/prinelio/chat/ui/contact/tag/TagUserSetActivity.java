/*
 * Edits the tag set of one user, given by the "userId" extra. mSelectTagBean is the state every
 * path shares. It starts from the "mUserTagBeans" extra and grows when a loaded tag is tapped in
 * flowLayout or a name is typed into mEditText. It shrinks when a tag in selectFlowLayout is
 * removed or an upper tag is deselected, and after each change resetSelectData rebuilds
 * selectFlowLayout from it. The full tag list is fetched asynchronously into mDataBeans, and once
 * shown, already chosen tags are selected in it by tid. The toolbar's right text sends the chosen
 * names to UserRepository.setUserTag.
 */
package com.prinelio.chat.ui.contact.tag;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.blankj.utilcode.util.ToastUtils;
import com.prinelio.chat.R;
import com.prinelio.chat.common.net.listener.BaseObserver;
import com.prinelio.chat.common.net.repository.UserRepository;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.common.ui.dialog.LoadingDialog;
import com.prinelio.chat.common.widget.flowlayout.FlowLayout;
import com.prinelio.chat.common.widget.flowlayout.TagAdapter;
import com.prinelio.chat.common.widget.flowlayout.TagFlowLayout;
import com.prinelio.chat.tool.AppUtil;
import com.prinelio.chat.ui.contact.model.TagListBean;
import com.prinelio.chat.ui.contact.model.UserTagBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TagUserSetActivity extends BaseActivity {
    @Bind(R.id.flowLayout)
    TagFlowLayout flowLayout;
    @Bind(R.id.selectFlowLayout)
    TagFlowLayout selectFlowLayout;
    private String userId;
    /**
     * Loaded tags in display order, so an index here is the same position in flowLayout.
     */
    private ArrayList<TagListBean> mDataBeans=new ArrayList<>();
    /**
     * Chosen tags in the display order of selectFlowLayout. Typed names with no loaded match get
     * no tid set. Removal from selectFlowLayout only looks for an upper counterpart when the tid
     * is not 0.
     */
    private ArrayList<UserTagBean> mSelectTagBean=new ArrayList<>();
    EditText mEditText;

    @Override
    protected int contentLayout() {
        return R.layout.act_tag_user_set;
    }

    @Override
    protected void beforeViews() {
        transparentStatusBar(true);
        userId=getIntent().getStringExtra("userId");
        ArrayList<UserTagBean>arrayList= (ArrayList<UserTagBean>)getIntent().getSerializableExtra("mUserTagBeans");
        if (arrayList!=null) mSelectTagBean.addAll(arrayList);
    }

    @Override
    protected void afterViews() {

        // Inflated without a parent and passed to each selected-tags adapter built in
        // resetSelectData.
        mEditText=(EditText)LayoutInflater.from(this).inflate(R.layout.layout_tag_edit_item,null);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Runs only for the Done key. The field is cleared afterwards whether or not a tag
                // was added, and returning false leaves the action unconsumed.
                if(actionId== EditorInfo.IME_ACTION_DONE){
//                    判断列表中是否存在相同的标签，如果存在就选中，不存在就直接添加
                    String  tagName=   mEditText.getText().toString();
                    // A typed name is matched exactly against the loaded tags. A match is added
                    // with its tid and selected in the upper layout. Otherwise the tag is added by
                    // name only. A name that is already selected is not added again.
                    boolean isSelected=false;
                    for (UserTagBean selected : mSelectTagBean) {
                        if(tagName.equals(selected.getName()))isSelected=true;
                    }
                    // An empty name or one already selected adds nothing. For example, typing a
                    // name equal to the loaded tag at index 2 adds an entry with that tag's tid
                    // and selects position 2 above.
                    if(!TextUtils.isEmpty(tagName)&&!isSelected){
                        boolean isSelect=false;
                        for (int y = 0; y < mDataBeans.size(); y++) {
                            if(mDataBeans.get(y).getName().equals(tagName)){
                                isSelect=true;
                                UserTagBean userTagBean=new UserTagBean();
                                    userTagBean.setTid(mDataBeans.get(y).getTid());
                                    userTagBean.setName(tagName);
                                mSelectTagBean.add(userTagBean);
                                flowLayout.selectPosition(y);
                            }
                        }
                        if(!isSelect){
                            UserTagBean userTagBean=new UserTagBean();
                            userTagBean.setName(tagName);
                            mSelectTagBean.add(userTagBean);
                        }
                        resetSelectData();

                    }
                    mEditText.setText("");
                }
                return false;
            }
        });
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent,boolean isSelect) {
                // Selecting adds a copy of the loaded tag. Deselecting removes every chosen entry
                // with that tid, so an entry typed by the same name, which carries the same tid,
                // is removed too.
                if(isSelect){
                    UserTagBean userTagBean=new UserTagBean();
                    userTagBean.setTid(mDataBeans.get(position).getTid());
                    userTagBean.setName(mDataBeans.get(position).getName());
                    mSelectTagBean.add(userTagBean);
                }else{
                    int tid= mDataBeans.get(position).getTid();
                    Iterator<UserTagBean> iterator = mSelectTagBean.iterator();
                    while (iterator.hasNext()) {
                        if(tid==iterator.next().getTid())iterator.remove();
                    }
                }
                resetSelectData();
                return true;
            }
        });
        selectFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent,boolean isSelect) {
//                这个是添加之后的标签
//                1 他可能是新的没有操作过的标签
//                2 可能是经过未筛选的标签
//                3 可能是从上面列表直接筛选过的标签
//                这里移除之后要清空筛选列表的筛选状态
                if(!isSelect){
                    UserTagBean userTagBean= mSelectTagBean.remove(position);
                    resetSelectData();
                    // Only entries with a tid can have an upper counterpart. Each loaded tag with
                    // the same tid is deselected.
                    if(userTagBean.getTid()!=0){
                        for (int i = 0; i < mDataBeans.size(); i++) {
                            int tid= mDataBeans.get(i).getTid();
                            if(userTagBean.getTid()==tid){
                                flowLayout.cancelSelectPosition(i);
                            }
                        }
                    }
                }
                return true;
            }
        });
        // Shows the tags from the intent right away. getTagData later marks them in the upper list
        // once the tag list arrives.
        resetSelectData();
        getTagData();
        getPrinelioToolbar().setTvRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushTag();
            }
        });
    }

    /**
     * Sends names only, not tids, and an empty selection still goes out as an empty list. The
     * loading dialog is dismissed on both success and failure, and only success closes the screen.
     */
    private void pushTag() {
        List<String>pushValue=new ArrayList<>();
        if(mSelectTagBean!=null&&!mSelectTagBean.isEmpty()){
            for (UserTagBean userTagBean : mSelectTagBean) {
                pushValue.add(userTagBean.getName());
            }
        }
        LoadingDialog  loadingDialog=new LoadingDialog(this);
        loadingDialog.show();
        UserRepository.getInstance().setUserTag(userId,pushValue).subscribe(new BaseObserver() {
            @Override
            protected void onSuccess(Object data) {
                loadingDialog.dismiss();
                ToastUtils.showShort(R.string.set_success);
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                loadingDialog.dismiss();
                // The failure toast appends the numeric code to the network error text.
                ToastUtils.showShort(AppUtil.getString(R.string.network_error_code)+code);
            }
        });
    }

    private void resetSelectData() {
        // Rebuilt from scratch after every change rather than item by item, so positions always
        // match mSelectTagBean.
        selectFlowLayout.setCanSelect(false);
        selectFlowLayout.setAdapter(new TagAdapter<UserTagBean>(mSelectTagBean,mEditText) {
            @Override
            public View getView(FlowLayout parent, int position, UserTagBean userTagBean) {
                if(userTagBean==null)return null;
                TextView tv = (TextView) LayoutInflater.from(TagUserSetActivity.this).inflate(
                        R.layout.layout_tag_text_item, flowLayout, false);
                tv.setText(userTagBean.getName());
                return tv;
            }
        });
    }

    private void getTagData() {
        UserRepository.getInstance().getTagList().subscribe(new BaseObserver<List<TagListBean>>() {
            @Override
            protected void onSuccess(List<TagListBean> data) {
                // An empty or null result leaves the upper layout without tags. The list is
                // appended to, and afterViews calls this once.
                if(data!=null&&!data.isEmpty()){
                    mDataBeans.addAll(data);
                    initAdapter(data);
                }
            }
        });

    }

    private void initAdapter(List<TagListBean> data) {
        // The adapter uses the fetched list, which has the same order as mDataBeans, keeping
        // positions aligned.
        flowLayout.setAdapter(new TagAdapter<TagListBean>(data) {
            @Override
            public View getView(FlowLayout parent, int position, TagListBean tagListBean) {
                TextView tv = (TextView) LayoutInflater.from(TagUserSetActivity.this).inflate(
                        R.layout.layout_tag_text_item, flowLayout, false);
                tv.setText(tagListBean.getName());
                return tv;
            }
        });
        // Selects each loaded tag whose tid equals a chosen tag's tid. Tids are the only link
        // here, because names are not compared.
        if(mSelectTagBean!=null&&!mSelectTagBean.isEmpty()){
           for (UserTagBean userTagBean : mSelectTagBean) {
               for (int i = 0; i < mDataBeans.size(); i++) {
                   if(mDataBeans.get(i).getTid()==userTagBean.getTid()){
                       flowLayout.selectPosition(i);
                   }
               }
           }
        }
    }
}
