/*
 * Shows comment pictures in the image views of common_comment_pic_show, treating each child as a
 * SimpleDraweeView. setPics loads one path per child from a fixed image host at 160 by 160. Each
 * child gets a PicClickListener holding the full list and its own index. setPicsFromJson first
 * turns a JSON array into that list.
 */
package com.syrerix.cx.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrerix.cx.R;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class ShowPicLayout extends LinearLayout {
    public ShowPicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_comment_pic_show, this);

    }


    public void setPics(final ArrayList<String> pics, boolean hideIfEmpty) {
        int picCount = pics == null ? 0 : pics.size();
        // If empty and hideIfEmpty is false, nothing changes. If hideIfEmpty is true, a visible
        // layout is hidden. An already hidden one stays hidden.
        if (picCount == 0) {
            if (!hideIfEmpty) {
                return;
            }

            if (getVisibility() == VISIBLE) {
                setVisibility(GONE);
            }
            return;
        }

        setVisibility(VISIBLE);

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) getChildAt(i);
            // Paths beyond the number of children are not shown. Example: with 5 children and 2
            // paths, children 0 and 1 are filled. With hideIfEmpty true, children 2 to 4 are
            // hidden; with false, the loop stops at child 2 and leaves 2 to 4 as they were.
            if (i < picCount) {
                simpleDraweeView.setVisibility(VISIBLE);
                // A fixed locale keeps the size digits ASCII whatever the device locale.
                simpleDraweeView.setImageURI(Uri.parse(String.format(Locale.CHINA, "http://img13.360buyimg.com/JV/s%dx%d_", 160, 160) + pics.get(i)));
                simpleDraweeView.setOnClickListener(new PicClickListener(this, pics, i));
            } else {
                if (!hideIfEmpty) {
                    return;
                }
                simpleDraweeView.setVisibility(GONE);
            }
        }
    }

    public void setPicsFromJson(JSONArray pictures, boolean hideIfEmpty) {
        ArrayList<String> pics = parseJsonArray(pictures);

        setPics(pics, hideIfEmpty);
    }

    public ArrayList<String> parseJsonArray(JSONArray pictures) {
        ArrayList<String> pics = new ArrayList<>();


        if (pictures != null && pictures.length() != 0) {
            for (int i = 0, j = pictures.length(); i < j; i++) {
                try {
                    pics.add(pictures.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return pics;
    }
}
