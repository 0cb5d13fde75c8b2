// Stand-in for com.shuyu.textutillib.model.UserModel (not served): a user named in a text (an @ mention).
package com.shuyu.textutillib.model;

import java.io.Serializable;

public class UserModel implements Serializable {

    private String user_name;
    private String user_id;

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
