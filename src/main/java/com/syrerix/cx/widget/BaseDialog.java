package com.syrerix.cx.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.syrerix.cx.R;
import com.syrerix.cx.utils.ScreenUtils;

/**
 * Centred dialog, four fifths of the screen wide, showing the subclass layout. width and height
 * are the size (in pixels) the content is laid out for, height being 4:3 of width.
 */
public abstract class BaseDialog extends Dialog {
  protected int width;
  protected int height;
  private View.OnClickListener clickListener;

  public BaseDialog(Context context) {
    super(context, R.style.DialogTransparent);
    width = ScreenUtils.screenWidth * 4 / 5;
    height = width * 4 / 3;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    int themeResId = getThemeResId();
    if (themeResId != 0) {
      getContext().getTheme().applyStyle(themeResId, true);
    }
    setContentView(getLayoutResId());
    WindowManager.LayoutParams params = getWindow().getAttributes();
    params.width = width;
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    params.gravity = getGravity() == 0 ? Gravity.CENTER : getGravity();
    getWindow().setAttributes(params);
  }

  public int getLayoutResId() {
    return getLayoutId();
  }

  public int getLayoutId() {
    return 0;
  }

  /** The theme the subclass asks for; 0 keeps the transparent default. */
  public int getThemeResId() {
    return 0;
  }

  public int getGravity() {
    return Gravity.CENTER;
  }

  public void setClickListener(View.OnClickListener listener) {
    this.clickListener = listener;
  }

  /** The listener given to setClickListener, or one that just closes the dialog. */
  public View.OnClickListener getDefaultClickListener() {
    if (clickListener != null) {
      return clickListener;
    }
    return new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    };
  }
}
