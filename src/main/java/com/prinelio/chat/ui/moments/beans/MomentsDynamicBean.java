/*
 * Wraps an entry together with its like list, like flag and comment count. It crosses Parcel
 * boundaries as a single Gson JSON string rather than field by field.
 */
package com.prinelio.chat.ui.moments.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.prinelio.chat.ui.moments.enums.TranslationState;

import java.util.List;

/**
 * 朋友圈列表的一项：动态本身，点赞的人，当前用户是否点赞（"1"/"0"）和评论数。
 * viewType 和 translationState 只在本地使用。
 */
public class MomentsDynamicBean implements Parcelable {
    public static final Creator<MomentsDynamicBean> CREATOR = new Creator<MomentsDynamicBean>() {
        @Override
        public MomentsDynamicBean createFromParcel(Parcel source) {
            // Reads the one string written by writeToParcel and rebuilds every field from JSON, so
            // both sides must keep this single-string format.
            return new Gson().fromJson(source.readString(), MomentsDynamicBean.class);
        }

        @Override
        public MomentsDynamicBean[] newArray(int size) {
            return new MomentsDynamicBean[size];
        }
    };

    public MomentsBean momentsDynamic;
    public int commentCount;
    private List<String> likeLists;
    private String isLike;
    /**
     * Chooses the row layout in FriendCircleAdapter: 1 means text and images, any other value
     * means text only.
     */
    private int viewType;
    /**
     * Starts untranslated. Being a non-transient field, it is also written into the parcel JSON by
     * Gson, together with viewType.
     */
    private TranslationState translationState = TranslationState.START;

    public List<String> getLikeLists() {
        return likeLists;
    }

    public void setLikeLists(List<String> likeLists) {
        this.likeLists = likeLists;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public TranslationState getTranslationState() {
        return translationState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }
}
