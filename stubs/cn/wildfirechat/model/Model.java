/*
 * Part of the stand-in for the IM SDK (see ChatManager): the base of its models, which travel in
 * intents and bundles as Parcelables (only, as the SDK's do, so that Intent.putExtra(name, model)
 * has one meaning), their fields written one by one.
 */
package cn.wildfirechat.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public abstract class Model implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            for (Field field : fields(getClass())) {
                dest.writeValue(field.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The instance fields down to Model, in a fixed order (a subclass without fields of its own,
     * like NullUserInfo, reads back as its parent).
     */
    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        fields.sort(Comparator.comparing(f -> f.getDeclaringClass().getName() + "." + f.getName()));
        return fields;
    }

    public static class ModelCreator<T> implements Parcelable.Creator<T> {
        private final Class<T> type;

        public ModelCreator(Class<T> type) {
            this.type = type;
        }

        @Override
        public T createFromParcel(Parcel source) {
            try {
                T model = type.getDeclaredConstructor().newInstance();
                for (Field field : fields(type)) {
                    field.set(model, source.readValue(type.getClassLoader()));
                }
                return model;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public T[] newArray(int size) {
            return (T[]) Array.newInstance(type, size);
        }
    }
}
