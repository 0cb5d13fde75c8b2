/*
 * Feedback list item whose getItemType always reports type 0.
 */
package com.sydenex.common.beans;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class FeedBackBean  implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 0;
    }
}
