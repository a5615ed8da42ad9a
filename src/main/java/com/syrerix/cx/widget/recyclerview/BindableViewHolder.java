/*
 * Extends BaseViewHolder with an abstract bindData method that subclasses implement to fill their
 * views from one T item.
 */
package com.syrerix.cx.widget.recyclerview;

import android.content.Context;
import android.view.View;

public abstract class BindableViewHolder<T> extends BaseViewHolder {
    public BindableViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    public abstract void bindData(T data);
}
