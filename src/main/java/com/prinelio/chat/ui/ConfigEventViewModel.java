/*
 * Publishes, as LiveData, the id of a group whose alias changed; a call with changed false posts
 * nothing.
 */
package com.prinelio.chat.ui;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.prinelio.chat.ui.common.AppScopeViewModel;

/**
 * 配置变化事件：如我在某群的昵称改了，显示群成员名字的页面据此刷新
 */
public class ConfigEventViewModel extends ViewModel implements AppScopeViewModel {

    private final MutableLiveData<String> groupAliasLiveData = new MutableLiveData<>();

    /**
     * 群昵称变化的群 id
     */
    public LiveData<String> groupAliasLiveData() {
        return groupAliasLiveData;
    }

    public void postGroupAliasEvent(String groupId, boolean changed) {
        if (changed) {
            // postValue works from any thread, but posts close together may merge into the latest
            // id.
            groupAliasLiveData.postValue(groupId);
        }
    }
}
