/*
 * Lists the user's tags in a vertical RecyclerView and shows an empty-state text when there are
 * none. The list is fetched from UserRepository in onStart. Tapping a tag opens
 * TagNewCreateActivity with the tag as the "TagListBean" extra for editing. The add row opens it
 * with no extra to create a tag. Long-pressing a tag asks for confirmation, deletes the tag on the
 * server, and then fetches the list again.
 */
package com.prinelio.chat.ui.contact.tag;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.prinelio.chat.R;
import com.prinelio.chat.common.net.listener.BaseObserver;
import com.prinelio.chat.common.net.repository.UserRepository;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.common.ui.dialog.SureDialog;
import com.prinelio.chat.tool.AppUtil;
import com.prinelio.chat.ui.contact.model.TagListBean;

import java.util.List;

public class TagListActivity extends BaseActivity {

    @Bind(R.id.tvTagNotExist)
    TextView tvTagNotExist;
    @Bind(R.id.rvTagList)
    RecyclerView rvTagList;
    /**
     * Created in afterViews. getData's success callback writes into it, so it must exist before
     * the first fetch result arrives.
     */
    TagListAdapter mTagListAdapter;
    @Override
    protected void beforeViews() {
        transparentStatusBar(true);
    }

    @Override
    protected void afterViews() {
        rvTagList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mTagListAdapter = new TagListAdapter();
        rvTagList.setAdapter(mTagListAdapter);
        mTagListAdapter.setOnTagItemClickListener(new TagListAdapter.OnTagItemClickListener() {
            @Override
            public void onClick(View view, TagListBean tagListBean) {
                Intent intent = new Intent(TagListActivity.this,TagNewCreateActivity.class);
                // The key "TagListBean" must match the one TagNewCreateActivity reads. Its
                // presence is what switches that screen into edit mode.
                intent.putExtra("TagListBean",tagListBean);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, TagListBean tagListBean) {
                SureDialog.show(TagListActivity.this, AppUtil.getString(R.string.tag_delete_sure_hint), new SureDialog.OnSureClickListener() {
                    @Override
                    public void onSureClick() {
                        deleteTag(tagListBean.getTid());
                    }
                });
            }
        });
    }

    private void getData(){
        UserRepository.getInstance().getTagList().subscribe(new BaseObserver<List<TagListBean>>() {
            @Override
            protected void onSuccess(List<TagListBean> tagListBeans) {
                // A null list and an empty list are handled alike: the empty text is shown and the
                // adapter is given null.
                if(tagListBeans == null || tagListBeans.isEmpty()){
                    tvTagNotExist.setVisibility(View.VISIBLE);
                    mTagListAdapter.setData(null);
                }else {
                    tvTagNotExist.setVisibility(View.GONE);
                    mTagListAdapter.setData(tagListBeans);
                }
            }

            // On failure nothing changes, so the previous list and empty-state visibility stay on
            // screen.
            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    private void deleteTag(int tid){
        UserRepository.getInstance().deleteTag(tid).subscribe(new BaseObserver() {
            @Override
            protected void onSuccess(Object o) {
                ToastUtils.showShort(R.string.delete_success);
                // After a successful delete the whole list is fetched again, instead of removing
                // the row locally.
                getData();
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.showShort(AppUtil.getString(R.string.network_error_code) + code);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching here rather than once in afterViews reloads the list every time the activity
        // returns to the foreground, for example after a tag is created or edited.
        getData();
    }

    @OnClick(R.id.llTagAdd)
    public void createTag(View view){
        // With no "TagListBean" extra, TagNewCreateActivity opens in create mode.
        startActivity(new Intent(this,TagNewCreateActivity.class));
    }

    @Override
    protected int contentLayout() {
        return R.layout.act_tag_list;
    }
}
