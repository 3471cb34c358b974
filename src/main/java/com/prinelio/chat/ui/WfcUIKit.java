package com.prinelio.chat.ui;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import cn.wildfirechat.remote.ChatManager;

import com.prinelio.chat.app.Config;
import com.prinelio.chat.ui.common.AppScopeViewModel;

/**
 * Starts the IM client and keeps the view models that live as long as the app.
 */
public class WfcUIKit {

    private static Application application;
    private static ViewModelProvider appScopeProvider;

    public void init(Application application) {
        WfcUIKit.application = application;
        ChatManager.init(application, Config.IM_SERVER_HOST);
        ChatManagerHolder.gChatManager = ChatManager.Instance();
        appScopeProvider = new ViewModelProvider(new ViewModelStore(),
                ViewModelProvider.AndroidViewModelFactory.getInstance(application));
    }

    /**
     * The one instance of an app-scope view model, which must implement AppScopeViewModel.
     */
    public static <T extends ViewModel> T getAppScopeViewModel(Class<T> modelClass) {
        if (!AppScopeViewModel.class.isAssignableFrom(modelClass)) {
            throw new IllegalArgumentException(modelClass.getName() + " is not an AppScopeViewModel");
        }
        return appScopeProvider.get(modelClass);
    }
}
