/*
 * Resizes a Fresco SimpleDraweeView to the pixel size of its image once the final image is set;
 * for example, a 750×400 image makes the view 750 px wide and 400 px high.
 */
package com.syrerix.cx.productdetail;

import android.graphics.drawable.Animatable;
import android.widget.RelativeLayout;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

    /**
     * 图片加载完成后按图片尺寸设置控件大小
     */
    class ImageSizeListener extends BaseControllerListener<ImageInfo> {
        final SimpleDraweeView iv;
        final GoodsDetailActivity activity;

        ImageSizeListener(final GoodsDetailActivity goodsDetailActivity, final SimpleDraweeView topView) {
            activity = goodsDetailActivity;
            iv = topView;
        }

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            if (imageInfo != null) {
                // The cast requires the view's parent to be a RelativeLayout; a null imageInfo
                // skips resizing and leaves the old size.
                RelativeLayout.LayoutParams lay = (RelativeLayout.LayoutParams) iv.getLayoutParams();
                lay.width = imageInfo.getWidth();
                lay.height = imageInfo.getHeight();
                iv.setLayoutParams(lay);
            }

        }
    }
