/*
 * Screen for editing the current user's address. afterViews loads the user from the app-scoped
 * UserViewModel, fills the text box and sets the toolbar's right text as the confirm action. Text
 * changes recolour that text. Confirming, or choosing the save menu item, calls changeMyLocation,
 * which sends one address modification and closes the screen once any result arrives.
 */
package com.prinelio.chat.ui.user;

import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnTextChanged;

import cn.wildfirechat.model.ModifyMyInfoEntry;
import cn.wildfirechat.model.ModifyMyInfoType;
import cn.wildfirechat.model.UserInfo;

import com.afollestad.materialdialogs.MaterialDialog;
import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.tool.AppUtil;
import com.prinelio.chat.ui.WfcUIKit;

import java.util.Collections;

public  class ChangeMyLocationActivity extends BaseActivity {

    @Bind(R.id.locationEditText)
    EditText locationEditText;

    /**
     * Toolbar confirm text, looked up in initView and null until then.
     */
    TextView mRightTxt;

    private UserViewModel userViewModel;
    private UserInfo userInfo;

    @Override
    protected int contentLayout() {
        return R.layout.user_change_location_activity;
    }

    @Override
    protected void beforeViews() {
        transparentStatusBar(true);
    }

    @Override
    protected void afterViews() {
        userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);
        userInfo = userViewModel.getUserInfo(userViewModel.getUserId(), false);

        // finish() does not end this method, so initView still runs; that is why initView checks
        // userInfo for null.
        if (userInfo == null) {
            Toast.makeText(this, "用户不存在", Toast.LENGTH_SHORT).show();
            finish();
        }

        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            changeMyLocation();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void initView() {
        if (userInfo != null) {
            this.locationEditText.setText(userInfo.address);
        }
        // Puts the cursor at the trimmed length: for "Main St  " (9 characters) it lands at 7,
        // before the trailing spaces. The trimmed length never exceeds the full length, so the
        // index stays valid.
        this.locationEditText.setSelection(this.locationEditText.getText().toString().trim().length());

        getPrinelioToolbar().setTvRight(R.string.sure);
        mRightTxt = getPrinelioToolbar().findViewById(R.id.tvRight);
        mRightTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMyLocation();
            }
        });
    }

    @OnTextChanged(value = R.id.locationEditText, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void inputNewLocation(CharSequence s, int start, int before, int count) {
        // Text changes can arrive before initView assigns mRightTxt, for example from the setText
        // call there, so they are ignored until then.
        if (mRightTxt == null) {
            return;
        }
        // Only the colour changes, blue for non-blank text and the hint colour for blank; the
        // click listener stays active either way.
        if (locationEditText.getText().toString().trim().length() > 0) {
            mRightTxt.setTextColor(AppUtil.getColor(R.color.text_blue_color));
        } else {
            mRightTxt.setTextColor(AppUtil.getColor(R.color.text_hint_color));
        }
    }

    private void changeMyLocation() {
        MaterialDialog dialog = new MaterialDialog.Builder(ChangeMyLocationActivity.this).content("修改中...").progress(true, 100).build();
        dialog.show();
        String newAddress = locationEditText.getText().toString().trim();
        ModifyMyInfoEntry entry = new ModifyMyInfoEntry(ModifyMyInfoType.Modify_Address, newAddress);
        // Observed with this activity as lifecycle owner; the screen finishes after success and
        // after failure alike, so a failed save only shows a toast.
        userViewModel.modifyMyInfo(Collections.singletonList(entry)).observe(
                ChangeMyLocationActivity.this, booleanOperateResult -> {
                    if (booleanOperateResult.isSuccess()) {
                        Toast.makeText(ChangeMyLocationActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ChangeMyLocationActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                    finish();
                });
    }
}
