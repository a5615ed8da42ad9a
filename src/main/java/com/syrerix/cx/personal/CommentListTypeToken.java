/*
 * Subclasses Gson's TypeToken to capture List<CommentProductInfo>, the type CommentsCallback hands
 * to fromJson when parsing the items array.
 */
package com.syrerix.cx.personal;

import com.google.gson.reflect.TypeToken;
import com.syrerix.cx.bean.CommentProductInfo;

import java.util.List;

class CommentListTypeToken extends TypeToken<List<CommentProductInfo>> {
    final CommentsCallback parent;

    CommentListTypeToken(CommentsCallback parent) {
        this.parent = parent;
    }
}
