/*
 * Shows a list of picture paths as swipeable full-screen pages and reports back which paths remain
 * and which were removed. The static start method packs the list, a delete flag and a start index
 * into the intent. The nested adapter reads the activity's pictures list directly for its page
 * count and content. Deleting removes a path from that list, moves it to the deleted list and
 * rebuilds every page. Every way of closing goes through the overridden finish, which always sets
 * RESULT_OK with both lists.
 */
package com.syrerix.cx.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.syrerix.cx.R;
import com.syrerix.cx.analyse.AnalyseActivity;
import com.syrerix.cx.analyse.AnalyticsPage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * Full-screen, zoomable preview of picked pictures (file paths). With delete enabled a picture
 * can be removed; on closing, the caller gets the remaining pictures ("PICS") and the removed
 * ones ("PICS_DEL"). A tap on a picture closes the preview.
 */
public class PhotoPreviewActivity extends AnalyseActivity {
    /**
     * Request code passed to startActivityForResult, which the caller's onActivityResult can
     * match.
     */
    public static final int REQUEST_PREVIEW = 22;
    private static final String EXTRA_PICS = "PICS";
    private static final String EXTRA_PICS_DEL = "PICS_DEL";
    private static final String EXTRA_DELETABLE = "deletable";
    private static final String EXTRA_INDEX = "index";

    /**
     * Shared with the adapter, whose getCount and instantiateItem read it live, so any change must
     * be followed by notifyDataSetChanged.
     */
    ArrayList<String> pictures;
    private final ArrayList<String> deleted = new ArrayList<>();
    TextView indexText;
    private ViewPager viewPager;
    private PhotoPagerAdapter adapter;
    private PhotoPageChangeListener pageChangeListener;

    public static void start(Activity activity, List<String> pictures, boolean deletable, int index) {
        Intent intent = new Intent(activity, PhotoPreviewActivity.class);
        intent.putStringArrayListExtra(EXTRA_PICS, new ArrayList<>(pictures));
        intent.putExtra(EXTRA_DELETABLE, deletable);
        intent.putExtra(EXTRA_INDEX, index);
        activity.startActivityForResult(intent, REQUEST_PREVIEW);
    }

    @Override
    protected AnalyticsPage getPage() {
        return AnalyticsPage.PhotoPreviewActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        pictures = getIntent().getStringArrayListExtra(EXTRA_PICS);
        // A missing extra becomes an empty list, so getCount returns 0 instead of failing.
        if (pictures == null) {
            pictures = new ArrayList<>();
        }
        indexText = (TextView) findViewById(R.id.tv_photo_index);
        View deleteButton = findViewById(R.id.tv_photo_delete);
        if (getIntent().getBooleanExtra(EXTRA_DELETABLE, false)) {
            deleteButton.setOnClickListener(new PhotoClickListener(this));
        } else {
            // Without the delete flag the button is hidden and takes no space.
            deleteButton.setVisibility(View.GONE);
        }
        viewPager = (ViewPager) findViewById(R.id.vp_photo);
        adapter = new PhotoPagerAdapter(this);
        viewPager.setAdapter(adapter);
        pageChangeListener = new PhotoPageChangeListener(this);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Clamps the start index into the list: with 3 pictures, 5 becomes min(5, 2) = 2 and -1
        // becomes 0; with an empty list min gives -1 and max lifts it to 0.
        int index = Math.max(0, Math.min(getIntent().getIntExtra(EXTRA_INDEX, 0), pictures.size() - 1));
        viewPager.setCurrentItem(index, false);
        // Called directly because the pager does not report a selection for the page that is
        // already current, such as index 0, so the first page would otherwise miss this handling.
        pageChangeListener.onPageSelected(index);
    }

    void confirmDelete() {
        new AlertDialog.Builder(this)
                .setMessage("确定要删除这张图片吗？")
                .setPositiveButton("删除", new PhotoConfirmListener(this))
                .setNegativeButton("取消", new PhotoCancelListener(this))
                .show();
    }

    void deleteCurrent() {
        int index = viewPager.getCurrentItem();
        if (index < 0 || index >= pictures.size()) {
            return;
        }
        deleted.add(pictures.remove(index));
        // Deleting the last picture closes the preview at once, so the pager never shows zero
        // pages.
        if (pictures.isEmpty()) {
            finish();
            return;
        }
        // Because getItemPosition returns POSITION_NONE, every page is destroyed and rebuilt; if
        // the deleted page was last, the pager moves back, e.g. deleting page 2 of 3 leaves
        // current item 1, which the next line then reads.
        adapter.notifyDataSetChanged();
        pageChangeListener.onPageSelected(viewPager.getCurrentItem());
    }

    /**
     * Overridden so that back, a tap on a picture and the last deletion all hand the same result
     * to the caller.
     */
    @Override
    public void finish() {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_PICS, pictures);
        data.putStringArrayListExtra(EXTRA_PICS_DEL, deleted);
        setResult(RESULT_OK, data);
        super.finish();
    }

    static class PhotoPagerAdapter extends PagerAdapter {
        final PhotoPreviewActivity activity;

        PhotoPagerAdapter(PhotoPreviewActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return activity.pictures.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String path = activity.pictures.get(position);
            // Any path starting with http, which includes https, is treated as remote.
            if (path.startsWith("http")) {
                // Remote pictures (comment photos) are loaded by Fresco; a tap closes the preview.
                SimpleDraweeView draweeView = new SimpleDraweeView(container.getContext());
                draweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                draweeView.setImageURI(Uri.parse(path));
                draweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                });
                container.addView(draweeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return draweeView;
            }
            PhotoView photoView = new PhotoView(container.getContext());
            if (new File(path).exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                int sample = 1;
                // The first decode read only the bounds; this halves the size until the longest
                // side fits 2048 pixels using integer division: 4000 px gives 2000, so sample 2;
                // 4100 px gives 2050, then 1025, so sample 4. A failed bounds decode leaves -1
                // sizes and sample 1.
                while (Math.max(options.outWidth, options.outHeight) / sample > 2048) {
                    sample *= 2;
                }
                // A fresh Options object clears inJustDecodeBounds so the second decode produces
                // pixels at the chosen sample size.
                options = new BitmapFactory.Options();
                options.inSampleSize = sample;
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                photoView.setImageBitmap(bitmap);
            } else {
                // Paths that are not existing files, such as content URIs, are passed to the view
                // as a URI.
                photoView.setImageURI(Uri.parse(path));
            }
            photoView.setOnPhotoTapListener(new PhotoTapListener(this));
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Returning POSITION_NONE for every page makes notifyDataSetChanged discard them all, so
         * no page keeps showing a removed picture at a shifted position.
         */
        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt after a deletion.
            return POSITION_NONE;
        }
    }
}
