/*
 * Hosts the country, state and city picker levels in R.id.fraContainer and saves the finished pick
 * as the user's address. The levels share one activity-scoped AreaViewModel, whose pickerOver flag
 * drives the toolbar's right button, so the button stays disabled until some level reports a
 * complete choice. Pressing the button sends a single Modify_Address entry built from
 * AreaViewModel.getArea.
 */
package com.prinelio.chat.ui.area;

import androidx.lifecycle.ViewModelProviders;

import cn.wildfirechat.model.ModifyMyInfoEntry;
import cn.wildfirechat.model.ModifyMyInfoType;

import com.prinelio.chat.R;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.tool.ToastBox;
import com.prinelio.chat.ui.WfcUIKit;
import com.prinelio.chat.ui.user.UserViewModel;

import java.util.Collections;

public class AreaPickerActivity extends BaseActivity {

    private AreaViewModel areaViewModel;
    private UserViewModel userViewModel;

    @Override
    protected int contentLayout() {
        return R.layout.act_area_picker;
    }

    @Override
    protected void beforeViews() {
        transparentStatusBar(true);

    }

    @Override
    protected void afterViews() {
        // Disabled up front because pickerOver has no value until a level sets it.
        getPrinelioToolbar().getTvRight().setEnabled(false);
        areaViewModel = ViewModelProviders.of(this).get(AreaViewModel.class);
        userViewModel = WfcUIKit.getAppScopeViewModel(UserViewModel.class);

        // The country list is added only once area data is available, and not over a level the
        // fragment manager restored after a rotation. This call is also what starts loading it.
        areaViewModel.getLocationLiveData().observe(this, list -> {
            if (list != null && getSupportFragmentManager().findFragmentById(R.id.fraContainer) == null) {
                CountryFragment countryPickerFragment = new CountryFragment();
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fraContainer, countryPickerFragment)
                        .commit();
            }

        });

        areaViewModel.getPickerOver().observe(this, pickerOver -> {
            getPrinelioToolbar().getTvRight().setEnabled(pickerOver);
        });

        // The save result is observed once per press; the activity shows success or failure text
        // and finishes after either outcome.
        getPrinelioToolbar().setTvRightClickListener(v -> {
            ModifyMyInfoEntry entry = new ModifyMyInfoEntry(ModifyMyInfoType.Modify_Address, areaViewModel.getArea());
            userViewModel.modifyMyInfo(Collections.singletonList(entry)).observe(this, operateResult -> {
                if (operateResult.isSuccess()) {
                    ToastBox.i(R.string.modification_success);
                } else {
                    ToastBox.i(R.string.modification_fail);
                }
                finish();
            });
        });
    }
}
