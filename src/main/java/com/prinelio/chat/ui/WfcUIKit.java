package com.prinelio.chat.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import cn.wildfirechat.remote.ChatManager;

import com.prinelio.chat.app.Config;
import com.prinelio.chat.ui.common.AppScopeViewModel;
import com.prinelio.chat.ui.voip.NewVoipCallActivity;
import com.prinelio.chat.ui.voip.RtcManager;

/**
 * Starts the IM client and keeps the view models that live as long as the app.
 */
public class WfcUIKit {

    private static Application application;
    private static ViewModelProvider appScopeProvider;
    private static Ringtone ringtone;

    public void init(Application application) {
        WfcUIKit.application = application;
        ChatManager.init(application, Config.IM_SERVER_HOST);
        ChatManagerHolder.gChatManager = ChatManager.Instance();
        appScopeProvider = new ViewModelProvider(new ViewModelStore(),
                ViewModelProvider.AndroidViewModelFactory.getInstance(application));
        RtcManager.getInstance().init();
    }

    /**
     * Opens the call screen on the other user; an incoming call rings until stopRing.
     */
    public static void onCall(Context context, String targetId, boolean isOutgoing, boolean audioOnly) {
        context.startActivity(new Intent(context, NewVoipCallActivity.class)
                .putExtra("targetId", targetId)
                .putExtra("outgoing", isOutgoing)
                .putExtra("audioOnly", audioOnly)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        if (!isOutgoing) {
            stopRing();
            ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
            if (ringtone != null) {
                ringtone.play();
            }
        }
    }

    /**
     * Stops the ringing of an incoming call.
     */
    public static void stopRing() {
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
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
