package com.syrerix.cx.widget.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the picture given as intent data to a square. The user moves and pinches the picture
 * under the frame; "确定" writes the framed part as a JPEG file and returns its file Uri as the
 * result data.
 */
public class CropActivity extends AnalyseActivity implements View.OnClickListener {
  private static final int MAX_DECODE_SIZE = 1600;
  private static final int OUTPUT_SIZE = 600;
  private CropImageView cropView;
  private TextView cancelButton;

  @Override
  protected AnalyticsPage getPage() {
    return AnalyticsPage.CropActivity;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bitmap source = decode(getIntent().getData());
    if (source == null) {
      Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
      setResult(RESULT_CANCELED);
      finish();
      return;
    }
    FrameLayout root = new FrameLayout(this);
    root.setBackgroundColor(Color.BLACK);
    cropView = new CropImageView(this);
    cropView.setImageBitmap(source);
    root.addView(cropView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    LinearLayout bar = new LinearLayout(this);
    bar.setBackgroundColor(0x99000000);
    cancelButton = addButton(bar, "取消");
    addButton(bar, "确定");
    root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    setContentView(root);
  }

  private TextView addButton(LinearLayout bar, String text) {
    TextView button = new TextView(this);
    int pad = (int) (16 * getResources().getDisplayMetrics().density);
    button.setPadding(pad, pad, pad, pad);
    button.setGravity(Gravity.CENTER);
    button.setText(text);
    button.setTextColor(Color.WHITE);
    button.setTextSize(16);
    button.setOnClickListener(this);
    bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    return button;
  }

  private Bitmap decode(Uri uri) {
    if (uri == null) {
      return null;
    }
    try {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      readBitmap(uri, options);
      int sample = 1;
      while (Math.max(options.outWidth, options.outHeight) / sample > MAX_DECODE_SIZE) {
        sample *= 2;
      }
      options = new BitmapFactory.Options();
      options.inSampleSize = sample;
      return readBitmap(uri, options);
    } catch (IOException | SecurityException e) {
      return null;
    }
  }

  private Bitmap readBitmap(Uri uri, BitmapFactory.Options options) throws IOException {
    InputStream in = getContentResolver().openInputStream(uri);
    if (in == null) {
      return null;
    }
    try {
      return BitmapFactory.decodeStream(in, null, options);
    } finally {
      in.close();
    }
  }

  @Override
  public void onClick(View v) {
    if (v == cancelButton) {
      setResult(RESULT_CANCELED);
      finish();
      return;
    }
    Bitmap cropped = cropView.getCroppedBitmap(OUTPUT_SIZE);
    File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
    try {
      OutputStream out = new FileOutputStream(file);
      try {
        cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
      } finally {
        out.close();
      }
    } catch (IOException e) {
      Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
      return;
    }
    setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    finish();
  }
}
