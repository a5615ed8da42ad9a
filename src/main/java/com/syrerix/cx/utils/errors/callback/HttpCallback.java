package com.syrerix.cx.utils.errors.callback;

/**
 * The ResponseCallback that list screens extend (BaseListActivity.ResponseCallback).
 */
public abstract class HttpCallback<T> extends ResponseCallback<T> {
}
