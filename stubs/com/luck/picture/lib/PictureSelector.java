/*
 * Stand-in for PictureSelector (com.luck.picture.lib), the image picker, which no registry serves
 * here: the members the app calls. The picking screen is asked for with an intent (the gallery's
 * ACTION_GET_CONTENT or the camera's ACTION_IMAGE_CAPTURE, the options as extras) through
 * startActivityForResult; its answer, the whole selection, comes back in onActivityResult.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity, mimeType, true);
    }

    /**
     * The answer of a picking screen: the selection it made.
     */
    public static Intent putIntentResult(List<LocalMedia> selection) {
        return new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, new ArrayList<>(selection));
    }

    /**
     * The selection in a picking screen's answer; a system picker's file URIs count as picked
     * files (neither compressed nor cropped).
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        List<LocalMedia> selection = data.getParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION);
        if (selection != null) {
            return selection;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                result.add(fromUri(clip.getItemAt(i).getUri()));
            }
        } else if (data.getData() != null) {
            result.add(fromUri(data.getData()));
        }
        return result;
    }

    private static LocalMedia fromUri(Uri uri) {
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        media.setCompressPath(path);
        media.setCutPath(path);
        return media;
    }
}
