/*
 * Collects text and picked images, then publishes through a chain of callbacks. Each picked image
 * is copied to a temp file and given a thumbnail. The pictures list is the single source for the
 * grid, for deletion and for upload. On publish, uploadNext uploads one file at a time, stores
 * each returned URL on its bean and calls itself again; once every bean has both URLs, it posts
 * the moment.
 */
package com.prinelio.chat.ui.moments;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.prinelio.chat.R;
import com.prinelio.chat.app.Config;
import com.prinelio.chat.common.net.ErrorCodeManager;
import com.prinelio.chat.common.net.listener.BaseObserver;
import com.prinelio.chat.common.net.repository.ImageRepository;
import com.prinelio.chat.common.net.repository.MomentsRepository;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.common.ui.dialog.SelectDialog;
import com.prinelio.chat.tool.AppUtil;
import com.prinelio.chat.tool.ToastBox;
import com.prinelio.chat.ui.moments.adapters.NineImageAdapter;
import com.prinelio.chat.ui.moments.beans.ImageUploadBean;
import com.prinelio.chat.ui.moments.beans.MomentsBean;
import com.prinelio.chat.ui.moments.widgets.NineGridView;
import com.prinelio.chat.ui.net.SimpleCallback;
import com.prinelio.chat.ui.third.utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;


/**
 * 发表动态：文字和最多 9 张图片，文字和图片不能都没有。图片（原图和缩略图）先上传到服务器给的地址，
 * 再发表；成功后回到朋友圈，朋友圈重新加载。
 */
public class PublishDynamicActivity extends BaseActivity {

    /**
     * A request code matched only in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 188;
    private static final int MAX_PICTURES = 9;

    private EditText etContent;
    private NineGridView nineGridView;
    /**
     * The list order is the grid order, so a tapped grid index is also the index to remove.
     */
    private final List<ImageUploadBean> pictures = new ArrayList<>();
    private MaterialDialog dialog;

    @Override
    protected int contentLayout() {
        return R.layout.activity_publish_dynamic;
    }

    @Override
    protected void beforeViews() {
        transparentStatusBar(true);
    }

    @Override
    protected void afterViews() {
        etContent = findViewById(R.id.etContent);
        nineGridView = findViewById(R.id.nine_grid_view);
        findViewById(R.id.tvAddPicture).setOnClickListener(v -> pickImages());
        nineGridView.setOnImageClickListener((index, view) -> SelectDialog.show(this, -1, new SelectDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int which) {
                // The dialog offers one choice, delete, so any selection removes the picture at
                // the tapped index and rebuilds the grid.
                pictures.remove(index);
                showPictures();
            }
        }, AppUtil.getString(R.string.delete)));
        getPrinelioToolbar().setTvRightClickListener(v -> publish());
        dialog = new MaterialDialog.Builder(this)
                .content("发表中...")
                .progress(true, 100)
                .build();
    }

    private void pickImages() {
        // Checked before the picker opens. A picker result can still hold more images than are
        // left; onActivityResult handles that.
        if (pictures.size() >= MAX_PICTURES) {
            ToastBox.s("最多选择" + MAX_PICTURES + "张图片");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        // A multiple selection comes back as ClipData, while a single pick may come only as
        // getData.
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            // Images beyond the limit are dropped without notice. For example, with 7 held and 4
            // picked, only 2 are kept.
            if (pictures.size() >= MAX_PICTURES) {
                break;
            }
            // The thumbnail and upload code work on file paths, so each Uri is first copied to a
            // file.
            File file = copyToTemp(uri);
            if (file == null) {
                ToastBox.s("图片读取失败");
                continue;
            }
            ImageUploadBean bean = new ImageUploadBean(file.getAbsolutePath());
            File thumb = ImageUtils.genThumbImgFile(bean.originPic);
            // If no thumbnail is made, the original also serves as the small image, so it is
            // uploaded twice.
            bean.compressPic = thumb == null ? bean.originPic : thumb.getAbsolutePath();
            pictures.add(bean);
        }
        showPictures();
    }

    private File copyToTemp(Uri uri) {
        File dir = new File(Config.PHOTO_TEMP_SAVE_DIR);
        dir.mkdirs();
        // nanoTime keeps the names distinct for images copied in one loop.
        File file = new File(dir, "moment_" + System.nanoTime());
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            // Any read or write error gives null, including one from a directory that could not be
            // made. The image is then skipped with a toast.
            return null;
        }
    }

    private void showPictures() {
        List<String> paths = new ArrayList<>();
        for (ImageUploadBean bean : pictures) {
            paths.add(bean.originPic);
        }
        // A new adapter is built each time from the originals' paths, so the grid matches the list
        // after every add or delete.
        nineGridView.setAdapter(new NineImageAdapter(this, new RequestOptions().centerCrop(), DrawableTransitionOptions.withCrossFade(), paths));
    }

    private void publish() {
        String content = etContent.getText().toString().trim();
        // Text is trimmed first, so spaces alone with no picture are refused.
        if (TextUtils.isEmpty(content) && pictures.isEmpty()) {
            ToastBox.s("请输入内容或添加图片");
            return;
        }
        hideInputMethod();
        dialog.show();
        uploadNext(content);
    }

    /**
     * 依次上传还没有地址的原图和缩略图；上传失败时已得到的地址留着，再点发表只传缺的
     */
    private void uploadNext(String content) {
        // For example, with two pictures it uploads origin 1, thumb 1, origin 2, then thumb 2,
        // each pass rescanning from the head of the list, and posts on the fifth pass. With no
        // pictures, it posts at once.
        for (ImageUploadBean bean : pictures) {
            if (TextUtils.isEmpty(bean.big)) {
                upload(bean.originPic, url -> {
                    bean.big = url;
                    uploadNext(content);
                });
                return;
            }
            if (TextUtils.isEmpty(bean.small)) {
                upload(bean.compressPic, url -> {
                    bean.small = url;
                    uploadNext(content);
                });
                return;
            }
        }
        post(content);
    }

    /**
     * Only success continues the chain. A failure ends it through failed, showing the upload's
     * message, which also dismisses the dialog.
     */
    private void upload(String path, Consumer<String> done) {
        ImageRepository.upload(new File(path), new SimpleCallback<String>() {
            @Override
            public void onUiSuccess(String url) {
                done.accept(url);
            }

            @Override
            public void onUiFailure(int code, String msg) {
                failed(msg);
            }
        });
    }

    private void post(String content) {
        // pictures is passed as it is, with each bean now holding both its big and small URLs.
        MomentsRepository.getInstance().postDynamic(content, pictures).subscribe(new BaseObserver<MomentsBean>() {
            @Override
            protected void onSuccess(MomentsBean result) {
                dialog.dismiss();
                ToastBox.s("发表成功");
                // 回到已打开的朋友圈，它在 onNewIntent 里重新加载
                Intent intent = new Intent(PublishDynamicActivity.this, MomentsActivity.class);
                // CLEAR_TOP together with SINGLE_TOP removes any activities above an existing
                // MomentsActivity and delivers this intent to it, instead of creating a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                // The text shown comes from ErrorCodeManager for the code; the server's msg is not
                // used.
                failed(ErrorCodeManager.getErrorCode(code));
            }
        });
    }

    private void failed(String msg) {
        dialog.dismiss();
        ToastBox.s(msg);
    }
}
