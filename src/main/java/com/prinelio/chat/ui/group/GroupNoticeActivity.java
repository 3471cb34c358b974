/*
 * Shows a group's announcement and lets owners or managers edit it. beforeViews reads the role
 * flags, the group id and the GroupInfo from the launching intent. afterViews fills the editor,
 * wires the toolbar's right text and picks one of three view states through setViewState. For
 * owners and managers, clicking the right text first enters input mode. A second click submits the
 * text through GroupViewModel.modifyGroupInfo, and on success the screen returns the text as the
 * "proclamation" result and finishes. isEdit, set by setViewState, decides which of the two click
 * branches runs.
 */
package com.prinelio.chat.ui.group;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.Bind;

import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.ModifyGroupInfoType;

import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.helper.event.NoticeAllEvent;
import com.prinelio.chat.ui.GlideApp;
import com.prinelio.chat.ui.common.OperateResult;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

public class GroupNoticeActivity extends BaseActivity {
    /**
     * These constants are the values accepted by setViewState; any other value only hides
     * layoutManagerInfo.
     */
    public static final int COMMON_USER = 0; // 普通群成员身份
    public static final int MANAGER_INPUT = 1; //群管理或群主进入设置公告界面
    public static final int MANAGER_EDIT = 2; //群管理或群主进入已发过公告界面
    @Bind(R.id.tvMessage)
    EditText tvMessage;
    @Bind(R.id.layoutGeneral)
    RelativeLayout layoutGeneral;
    @Bind(R.id.portraitImageView)
    CircleImageView portraitImageView;
    @Bind(R.id.nameTextView)
    TextView nameTextView;
    @Bind(R.id.introTextView)
    TextView introTextView;
    @Bind(R.id.acceptStatusTextView)
    TextView acceptStatusTextView;
    @Bind(R.id.acceptButton)
    Button acceptButton;
    @Bind(R.id.tvContent)
    TextView tvContent;
    @Bind(R.id.layoutManager)
    RelativeLayout layoutManager;
    @Bind(R.id.rlBottom)
    RelativeLayout rlBottom;
    @Bind(R.id.layoutManagerInfo)
    LinearLayout layoutManagerInfo;
    /**
     * Either flag being true shows the toolbar right text and enables both manager states.
     */
    private boolean isOwner;
    private boolean isManager;
    private String groupId;
    private GroupInfo groupInfo;
    private GroupViewModel groupViewModel;

    /**
     * This becomes true once MANAGER_INPUT has been shown, which switches the right-text click
     * from entering input mode to submitting.
     */
    private boolean isEdit = false;

    @Override
    protected void beforeViews() {
        // 设置状态栏透明
        transparentStatusBar(true);
        isOwner = getIntent().getBooleanExtra("isOwner", false);
        isManager = getIntent().getBooleanExtra("isManager", false);
        groupId = getIntent().getStringExtra("groupId");
        // afterViews and setViewState read groupInfo fields directly, so the caller must supply it
        // in the intent.
        groupInfo = getIntent().getParcelableExtra("groupInfo");
    }

    @Override
    protected int contentLayout() {
        return R.layout.act_group_notice;
    }

    @Override
    protected void afterViews() {
        getPrinelioToolbar().setTvTitle(R.string.group_announcement);
        groupViewModel = ViewModelProviders.of(this).get(GroupViewModel.class);
        tvMessage.setText(groupInfo.proclamation);
        // Puts the cursor after the existing announcement so typing continues from its end.
        tvMessage.setSelection(tvMessage.getText().toString().length());
        getPrinelioToolbar().setShowTitleRightText(isOwner || isManager);

        getPrinelioToolbar().setTvRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This branch runs in input mode and publishes the editor's current text, which
                // may be empty.
                if (isEdit) {
                    final String content = tvMessage.getText().toString();
                    groupViewModel.modifyGroupInfo(groupId, ModifyGroupInfoType.Modify_Group_Proclamation, content, null)
                            .observe(GroupNoticeActivity.this, new Observer<OperateResult<Boolean>>() {
                                @Override
                                public void onChanged(OperateResult<Boolean> booleanOperateResult) {
                                    if (booleanOperateResult.isSuccess()) {
                                        Toast.makeText(GroupNoticeActivity.this, "公告发布成功", Toast.LENGTH_SHORT).show();
                                        // The event is queued on the current thread's Handler and
                                        // still fires 200 ms later even though finish() runs right
                                        // after it is queued.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                EventBus.getDefault().post(new NoticeAllEvent(content));
                                            }
                                        }, 200);

                                        // The caller receives RESULT_OK with the new text under
                                        // "proclamation".
                                        Intent intent = new Intent();
                                        intent.putExtra("proclamation", content);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                        isEdit = false;
                                    } else {
                                        // On failure isEdit stays true and the editor stays open,
                                        // so the user can submit again.
                                        Toast.makeText(GroupNoticeActivity.this, "公告发布失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                } else {
                    setViewState(MANAGER_INPUT);
                }
            }
        });

        // For example, a manager with an empty proclamation goes straight to the editor
        // (MANAGER_INPUT), and a manager with existing text sees it read-only (MANAGER_EDIT). A
        // plain member always gets COMMON_USER, whatever the text is.
        if ((isManager || isOwner) && TextUtils.isEmpty(groupInfo.proclamation)) {
            // 群管理和群主第一次进入设置公告页面
            setViewState(MANAGER_INPUT);
        } else if ((isManager || isOwner) && !TextUtils.isEmpty(groupInfo.proclamation)) {
            // 群管理和群主第n次进入查看详情页面
            setViewState(MANAGER_EDIT);
        } else {
            // 普通群成员
            setViewState(COMMON_USER);
        }
    }

    /**
     * Switches between the read-only display (layoutGeneral) and the editor (layoutManager). It
     * also updates the toolbar right text in the manager states.
     */
    public void setViewState(int type) {
        //默认管理员信息布局不显示，根据不同的type 进行 控制
        layoutManagerInfo.setVisibility(View.GONE);
        switch (type) {
            case COMMON_USER://普通群成员
                layoutGeneral.setVisibility(View.VISIBLE);
                layoutManager.setVisibility(View.GONE);

                nameTextView.setText(groupInfo.name);
                introTextView.setText("公告发的时间");
                GlideApp.with(GroupNoticeActivity.this).load(groupInfo.portrait).error(R.mipmap.default_header).into(portraitImageView);
                // Plain members see a placeholder instead of blank space when no announcement is
                // set.
                tvContent.setText(TextUtils.isEmpty(groupInfo.proclamation) ? "未设置" : groupInfo.proclamation);
                break;
            case MANAGER_INPUT:// 管理员第一次进入
                layoutGeneral.setVisibility(View.GONE);
                layoutManager.setVisibility(View.VISIBLE);

                // The editor gets focus, and the right text becomes "complete" so the next click
                // submits.
                tvMessage.requestFocus();
                getPrinelioToolbar().setTvRight(R.string.complete);
                isEdit = true;

                break;
            case MANAGER_EDIT:// 管理员n次进入
                layoutGeneral.setVisibility(View.VISIBLE);
                layoutManager.setVisibility(View.GONE);

                getPrinelioToolbar().setTvRight(R.string.edit);

                // rlBottom is hidden only here; the other states leave its visibility as it was.
                rlBottom.setVisibility(View.GONE);

                nameTextView.setText(groupInfo.name);
                introTextView.setText("公告发的时间");
                GlideApp.with(GroupNoticeActivity.this).load(groupInfo.portrait).error(R.mipmap.default_header).into(portraitImageView);
                // Unlike COMMON_USER, this shows the proclamation with no placeholder, which is
                // consistent because this state is only chosen when the text is non-empty.
                tvContent.setText(groupInfo.proclamation);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
