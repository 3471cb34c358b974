/*
 * Shows a QR code card for a user or a group, with avatar, name, an optional ID line and a hint,
 * and lets the user save or send the card as an image. Callers build the intent with
 * buildQRCodeIntent; beforeViews reads those extras, plus the optional "groupInfo", "isOwner" and
 * "isManager" extras that the builder does not set, and afterViews renders them. savePhoto and
 * sendPhoto both render mCodeLayout to a bitmap file named by the current time in milliseconds.
 * Saving writes the file to the photo directory and asks the media scanner to index it. Sending
 * writes to the temp directory, adds a thumbnail, and passes an image message to
 * SelectedConversationActivity.
 */
package com.prinelio.chat.ui.qrcode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.wildfirechat.message.ImageMessageContent;
import cn.wildfirechat.model.GroupInfo;

import com.king.zxing.util.CodeUtils;
import com.prinelio.chat.R;
import com.prinelio.chat.app.Config;
import com.prinelio.chat.common.ui.BaseActivity;
import com.prinelio.chat.tool.AppUtil;
import com.prinelio.chat.tool.BitmapUtil;
import com.prinelio.chat.tool.DensityUtils;
import com.prinelio.chat.ui.GlideApp;
import com.prinelio.chat.ui.conversation.SelectedConversationActivity;
import com.prinelio.chat.ui.third.utils.ImageUtils;

import java.io.File;

public class QRCodeActivity extends BaseActivity {
    @Bind(R.id.qrcode_head_img)
    ImageView mHeadImg;
    @Bind(R.id.qrcode_name_txt)
    TextView mNameTxt;
    @Bind(R.id.qrcode_id_txt)
    TextView mIdTxt;
    @Bind(R.id.qrcode_hint_txt)
    TextView mHintTxt;
    @Bind(R.id.qr_code_layout)
    View mCodeLayout;

    private String title;
    private String name;
    private String id;
    private String hintStr;
    private String qrCodeValue;
    private String logoUrl;
    @Bind(R.id.qrCodeImageView)
    ImageView qrCodeImageView;
    @Bind(R.id.qrCodeImageViewHint)
    TextView qrCodeImageViewHint;

    private GroupInfo groupInfo;

    /**
     * Note that logoUrl comes before qrCodeValue in the parameters; the extra keys must match the
     * ones read in beforeViews.
     */
    public static Intent buildQRCodeIntent(Context context, String title, String name, String id, String hintStr, String logoUrl, String qrCodeValue) {
        Intent intent = new Intent(context, QRCodeActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("name", name);
        intent.putExtra("id", id);
        intent.putExtra("hintStr", hintStr);
        intent.putExtra("logoUrl", logoUrl);
        intent.putExtra("qrCodeValue", qrCodeValue);
        return intent;
    }

    @Override
    protected void beforeViews() {
        transparentStatusBar(true);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        name = intent.getStringExtra("name");
        id = intent.getStringExtra("id");
        hintStr = intent.getStringExtra("hintStr");
        qrCodeValue = intent.getStringExtra("qrCodeValue");
        logoUrl = intent.getStringExtra("logoUrl");

        // Null unless the caller added a "groupInfo" extra, which disables the join-restriction
        // handling in afterViews.
        groupInfo = getIntent().getParcelableExtra("groupInfo");
    }

    @Override
    protected void afterViews() {
        getPrinelioToolbar().setTvTitle(title);
        mNameTxt.setText(name);
        // A null or empty id hides the ID line entirely instead of showing the prefix alone.
        if (TextUtils.isEmpty(id)) {
            mIdTxt.setVisibility(View.GONE);
        } else {
            mIdTxt.setText("ZChat ID: " + id);
        }

        mHintTxt.setText(hintStr);
        // The QR image encodes qrCodeValue at a size of dp2px(200), and the avatar falls back to
        // the default header image while loading.
        Bitmap bitmap = CodeUtils.createQRCode(qrCodeValue, DensityUtils.dp2px(200));
        qrCodeImageView.setImageBitmap(bitmap);
        GlideApp.with(this)
                .load(logoUrl)
                .placeholder(R.mipmap.default_header)
                .into(mHeadImg);

        // The restriction overlay applies only when a group was passed and the title equals the
        // group QR-code string. With joinType 2, everyone except the owner sees a join-restriction
        // notice and a QR image faded to 3% opacity. With joinType 1, the same happens for anyone
        // who is neither owner nor manager. Any other joinType shows the code normally.
        if (groupInfo != null && title.equals(AppUtil.getString(R.string.group_qr_code))) {
            if (groupInfo == null) {
                return;
            }
            boolean isOwner = getIntent().getBooleanExtra("isOwner", false);
            boolean isManager = getIntent().getBooleanExtra("isManager", false);
            if (groupInfo.joinType == 2 && !isOwner) {
                qrCodeImageViewHint.setVisibility(View.VISIBLE);
                qrCodeImageViewHint.setText("该群已开启入群限制\n不允许任何人添加进群");
                qrCodeImageView.setAlpha(0.03f);
            }
            if (groupInfo.joinType == 1 && !isOwner && !isManager) {
                qrCodeImageViewHint.setVisibility(View.VISIBLE);
                qrCodeImageViewHint.setText("该群已开启入群限制\n只允许管理员邀请进群");
                qrCodeImageView.setAlpha(0.03f);
            }
        }
    }

    @Override
    protected int contentLayout() {
        return R.layout.qrcode_activity;
    }

    @OnClick(R.id.qr_code_save_txt)
    public void savePhoto() {
        Bitmap bitmap = BitmapUtil.getBitmapFromView(mCodeLayout);
        String filePath = BitmapUtil.saveBitmap(Config.PHOTO_SAVE_DIR, System.currentTimeMillis() + "", bitmap);
        Uri localImageUri = Uri.fromFile(new File(filePath));
        // The broadcast asks the media scanner to index the new file so it appears in the gallery.
        Intent localImageIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localImageUri);
        sendBroadcast(localImageIntent);
        Toast.makeText(AppUtil.getApplicationContext(), getResources().getString(R.string.image_look_image_save_succeed, Config.PHOTO_SAVE_DIR),
                Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.qr_code_send_txt)
    public void sendPhoto() {
        Bitmap bitmap = BitmapUtil.getBitmapFromView(mCodeLayout);
        String filePath = BitmapUtil.saveBitmap(Config.PHOTO_TEMP_SAVE_DIR, System.currentTimeMillis() + "", bitmap);

        File file = new File(filePath);
        // The thumbnail is generated from the saved file and decoded back into a bitmap for the
        // message; both paths are local file paths taken from the file URIs.
        File thumbFile = ImageUtils.genThumbImgFile(file.getPath());
        Uri localImageUri = Uri.fromFile(file);
        Uri localImageThumbUri = Uri.fromFile(thumbFile);

        ImageMessageContent imageContent = new ImageMessageContent(localImageUri.getEncodedPath());
        Bitmap thumb = BitmapFactory.decodeFile(localImageThumbUri.getEncodedPath());
        imageContent.setThumbnail(thumb);
        SelectedConversationActivity.start(this, imageContent);
    }
}
