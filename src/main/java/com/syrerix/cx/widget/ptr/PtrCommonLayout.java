/*
 * Pull-to-refresh frame that, when inflated from XML, installs a PtrRefreshHeader as its header
 * view and registers that same header to receive the frame's UI callbacks.
 */
package com.syrerix.cx.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

public class PtrCommonLayout extends PtrFrameLayout{

  public PtrCommonLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initHeader(context);
  }

  private void initHeader(Context context) {
    PtrRefreshHeader header = new PtrRefreshHeader(context);
    setHeaderView(header);
    addPtrUIHandler((PtrUIHandler) header);
  }

}
