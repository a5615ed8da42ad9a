/*
 * Lets the signed-in user see and replace their profile picture. onCreate shows the stored avatar
 * through showAvatar and wires the upload button. That button opens a dialog offering camera or
 * album, and each choice starts an activity for a result. onActivityResult closes the dialog and
 * passes the returned Intent to handlePickedImage, which gets a Bitmap, writes it to a temporary
 * file next to the avatar path, shrinks that file in place and posts it as a multipart upload. On
 * a success code the stored avatar is replaced, the temporary file deleted and the avatar redrawn;
 * the dialog and uploadButton fields are shared by these steps, so onCreate must run first.
 */
package com.syrerix.cx.account.usrinfo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.syrerix.cx.R;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;
import com.syrerix.cx.utils.AppSession;
import com.syrerix.cx.utils.net.HttpManager;
import com.syrerix.cx.utils.net.HttpRequest;
import com.syrerix.cx.utils.ui.TitleBarHelper;
import com.syrerix.cx.utils.ui.ToastUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 头像设置界面
 */
public class ProfileImgActivity extends AnalyseActivity {
    /**
     * Request codes that onActivityResult matches so it only handles results from the two picker
     * intents started in clickListener.
     */
    private static final int REQUEST_CODE_CAMERA = 1;
    private static final int REQUEST_CODE_ALBUM = 2;

    /**
     * Content type given to the uploaded file part; the file itself is always written as JPEG by
     * saveBitmap.
     */
    private static final MediaType IMAGE_MEDIA_TYPE = MediaType.parse("image/jpg");

    ImageView logoView;

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.ProfileImgActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_img);
        TitleBarHelper.setTitleText(this, "头像");

        logoView = (ImageView) findViewById(R.id.profile_img_logo);
        uploadButton = (Button)findViewById(R.id.profile_img_upload);
        uploadButton.setOnClickListener(clickListener);
        showAvatar(logoView, this);
    }

    public static void showAvatar(ImageView logoView, Context context){
        try {
            File f = new File(AppSession.getUserAvatar());
            // All three checks must pass to show the stored file; otherwise the bundled default
            // avatar is drawn. Any exception is swallowed, leaving the view as it was.
            if (AppSession.isLoggedIn() && !AppSession.getUserHeaderPicPath().isEmpty() && f.exists()) { // look for logo to show
                Bitmap logoBm = BitmapFactory.decodeFile(AppSession.getUserAvatar());
                logoView.setImageBitmap(logoBm);
            } else {
                logoView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.common_avatar_default));
            }
        }catch (Exception e ){

        }
    }

    /**
     * Disabled while an upload is in flight and re-enabled by the upload callbacks, which keeps a
     * second upload from starting.
     */
    Button uploadButton;

    /**
     * One listener serves the upload button and both buttons in the picker dialog, told apart by
     * view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.profile_img_upload:
                    showPickerDialog();
                    break;
                case R.id.profile_img_sel_camera:
                    Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intentCamera, REQUEST_CODE_CAMERA);
                    break;
                case R.id.profile_img_sel_album:
                    Intent intentAlbum = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intentAlbum, REQUEST_CODE_ALBUM);
                    break;
            }
        }
    };

    /**
     * Kept so onActivityResult can dismiss the picker once the camera or album returns.
     */
    AlertDialog dialog;

    /**
     * The dialog buttons get their listener here, because they only exist after this layout is
     * inflated.
     */
    final void showPickerDialog() {
        View root = getLayoutInflater().inflate(R.layout.camera_or_album, null);
        root.findViewById(R.id.profile_img_sel_camera).setOnClickListener(clickListener);
        root.findViewById(R.id.profile_img_sel_album).setOnClickListener(clickListener);
        dialog = new AlertDialog.Builder(this).setView(root).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dialog is dismissed for either request code whatever the result code; a null Intent,
        // as when the user cancels, is then skipped.
        if (requestCode == REQUEST_CODE_ALBUM || requestCode == REQUEST_CODE_CAMERA) {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (data != null) {
                handlePickedImage(data);
            }
        }
    }

    /**
     * An Intent with a data Uri is treated as an album pick and resolved to a file path; an Intent
     * without one is treated as a camera result and its "data" extra is read as the Bitmap.
     */
    private void handlePickedImage(Intent data) {
        Bitmap bitmap = null;
        Uri uri = data.getData();
        if (uri != null) {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
            try {
                // The path comes from the media DATA column of the first row; the cursor is closed
                // in finally even if the lookup throws.
                int actual_image_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                String img_path = cursor.getString(actual_image_column_index);
                bitmap = BitmapFactory.decodeFile(img_path);
            } finally {
                cursor.close();
            }
        } else {
            bitmap = data.getParcelableExtra("data");
        }
        // A null bitmap, from a failed decode or a missing extra, ends with an error toast and no
        // upload.
        if (bitmap != null) {
            uploadButton.setEnabled(false);
            uploadButton.setText("正在上传...");
            HttpRequest uploadRequest = new HttpRequest(AppSession.getServerHost() + "/user/userbaseinfo?cmd=uploadimg");
            // The temporary name is the avatar path plus "_tmp", so the current avatar file stays
            // untouched until the server accepts the new one.
            final String compressImgPath = AppSession.getUserAvatar() + "_tmp";
            saveBitmap(bitmap, compressImgPath);
            // Overwrites the temporary file with a smaller decode before it is read into the
            // request body.
            compressImageFile(compressImgPath);
            File compressedFile = new File(compressImgPath);
            // Single form part named "name" whose filename is the temporary file's name.
            RequestBody body = new MultipartBuilder()
                    .type(MultipartBuilder.FORM)
                    .addFormDataPart("name", compressedFile.getName(), RequestBody.create(IMAGE_MEDIA_TYPE, compressedFile))
                    .build();
            HttpManager.post(uploadRequest, new HttpManager.Callback() {
            @Override
            public void error(int errNo) {
                // Only a non-zero error number restores the button; an error of 0 leaves it
                // disabled.
                if (errNo != 0) {
                    uploadButton.setEnabled(true);
                    uploadButton.setText("上传");
                }
            }

            @Override
            public void response(Response rep) {
                try {
                    String responseString = rep.body().string();
                    JSONObject jsonObject = new JSONObject(responseString);
                    int respCode = jsonObject.getInt("code");
                    // A JSON "code" of 0 is treated as success; any other code only shows the
                    // failure toast.
                    if (respCode == 0) {
                        ToastUtils.showShortToast("上传成功");

                        //save logo image
                        saveResponseToAvatar(rep);
                        // The temporary file is removed only on success; on failure it stays at
                        // the "_tmp" path and is overwritten by the next attempt.
                        deleteLocalFile(compressImgPath);
                        showAvatar(logoView, ProfileImgActivity.this);
                    }
                    else{
                        ToastUtils.showShortToast("上传失败");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs after any outcome of the response, including parse errors, so the button is
                // always usable again.
                uploadButton.setEnabled(true);
                uploadButton.setText("上传");
            }
        }, body);
        } else {
            ToastUtils.showShortToast("获取头像失败!");
        }
    }

    /**
     * Writes JPEG at quality 100 and truncates an existing file (append is false). Returns true
     * only if compress, flush and close all finish without an exception.
     */
    public static boolean saveBitmap(Bitmap bitmap, String file) {
        boolean ret = false;
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file, false));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Decodes the file twice: first only its bounds, then the pixels at a reduced sample size, and
     * saves the result back over the same path.
     */
    public static boolean compressImageFile(String srcFilePath) {
        // 设置图片参数
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and returns no
        // bitmap.
        options.inJustDecodeBounds = true;
        Bitmap bmap = BitmapFactory.decodeFile(srcFilePath, options);

        // Target edge in pixels for both width and height.
        int stdSize = 72;

        options.inSampleSize = calculateInSampleSize(options, stdSize, stdSize);

        // 生成真正的图片
        options.inJustDecodeBounds = false;
        bmap = BitmapFactory.decodeFile(srcFilePath, options);

        return saveBitmap(bmap, srcFilePath);
    }


    /**
     * 计算图片的缩放值
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 原始图片的宽高
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Scales by the larger of the two rounded ratios so both edges reach about the target. For
        // 1080x1920 and 72x72: heightRatio = round(26.67) = 27, widthRatio = round(15.0) = 15, so
        // 27 is returned. For 100x50 both ratios round to 1, so nothing is scaled.
        if (height > reqHeight || width > reqWidth) {
            // 计算高宽需要缩小的比例{应该是缩小的大的比例，才不会缩小的时候还要裁剪}
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio >= widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * The boolean from delete is ignored, so a missing or locked file is silently skipped.
     */
    public static void deleteLocalFile(String path) {
        File file = new File(path);
        file.delete();
    }

    //保存网络输出是头像文件
    public static void saveResponseToAvatar(Response rep) throws IOException {
        // Copies the body into the avatar path, replacing any existing file.
        InputStream is = rep.body().byteStream();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(AppSession.getUserAvatar());
            // Copies in 4096-byte chunks until read returns -1.
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) != -1) {
                fos.write(buf, 0, n);
            }
        } finally {
            // Nested finally makes sure the output file is closed even when closing the input
            // stream throws.
            try {
                is.close();
            } finally {
                if (fos != null) {
                    fos.close();
                }
            }
        }
    }


    /**
     * On failure or after the body is fully read, the callback only re-enables the upload button.
     */
    Callback uploadCallback = new Callback() {
        @Override
        public void onFailure(Request request, IOException e) {
            uploadButton.setEnabled(true);
        }

        @Override
        public void onResponse(Response response) throws IOException {
            response.body().string();
            uploadButton.setEnabled(true);
        }
    };
}
