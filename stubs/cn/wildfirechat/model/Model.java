/*
 * Part of the stand-in for the IM SDK (see ChatManager): the base of its models, which travel in
 * intents and bundles as their Java serialization.
 */
package cn.wildfirechat.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.reflect.Array;

public abstract class Model implements Parcelable, Serializable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static class ModelCreator<T> implements Parcelable.Creator<T> {
        private final Class<T> type;

        public ModelCreator(Class<T> type) {
            this.type = type;
        }

        @Override
        public T createFromParcel(Parcel source) {
            return type.cast(source.readSerializable());
        }

        @SuppressWarnings("unchecked")
        @Override
        public T[] newArray(int size) {
            return (T[]) Array.newInstance(type, size);
        }
    }
}
