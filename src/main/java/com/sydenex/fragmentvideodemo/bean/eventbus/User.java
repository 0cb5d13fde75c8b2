/*
 * Holds one user's profile data: id, avatar, name, number, intro, school, birth, position, gender,
 * a follow flag and six counters. It can travel inside a Parcel, which is how PlayInfo ships its
 * user. The Parcel constructor and writeToParcel handle the fields in one fixed order: two
 * strings, the flag as a byte, eight more strings, then the six ints. Adding or moving a field
 * means changing both methods in step; otherwise every later value is read into the wrong field.
 */
package com.sydenex.fragmentvideodemo.bean.eventbus;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable {
    private String pkId;
    private String HeadPic;//用户头像
    /**
     * Exposed through isAttention() and setAttention(), without the usual is prefix on the setter.
     */
    private boolean isAttention;
    private String name;//用户名
    private String myNumber;//用户id
    private String intro;//简介
    private String school;//学校
    private String birth;//生日
    private String position;//位置
    private String gender;
    private int praiseNum;//点赞
    private int attentionNum;//关注
    private int fonsNum;//粉丝
    private int workNum;//作品
    private int dynamicNum;//动态
    private int loveNum;//喜欢

    /**
     * Leaves every string null, every counter 0 and the flag false.
     */
    public User() {

    }

    /**
     * Arguments map to fields in declaration order. PlayInfo passes false for isAttention and 0
     * for all six trailing counters, so those values come from later setter calls if at all.
     */
    public User(String pkId, String headPic, boolean isAttention, String name, String myNumber, String intro, String school, String birth, String position, String gender, int praiseNum, int attentionNum, int fonsNum, int workNum, int dynamicNum, int loveNum) {
        this.pkId = pkId;
        HeadPic = headPic;
        this.isAttention = isAttention;
        this.name = name;
        this.myNumber = myNumber;
        this.intro = intro;
        this.school = school;
        this.birth = birth;
        this.position = position;
        this.gender = gender;
        this.praiseNum = praiseNum;
        this.attentionNum = attentionNum;
        this.fonsNum = fonsNum;

        this.workNum = workNum;
        this.dynamicNum = dynamicNum;
        this.loveNum = loveNum;
    }

    /**
     * Must read in exactly the order writeToParcel writes. readString returns null wherever a null
     * was written, so null fields survive the round trip.
     */
    protected User(Parcel in) {
        pkId = in.readString();
        HeadPic = in.readString();
        // Any nonzero byte is true, matching the 1/0 written below.
        isAttention = in.readByte() != 0;
        name = in.readString();
        myNumber = in.readString();
        intro = in.readString();
        school = in.readString();
        birth = in.readString();
        position = in.readString();
        gender = in.readString();
        praiseNum = in.readInt();
        attentionNum = in.readInt();
        fonsNum = in.readInt();
        workNum = in.readInt();
        dynamicNum = in.readInt();
        loveNum = in.readInt();
    }

    /**
     * Parcelable requires this static CREATOR so Android can rebuild User objects and arrays, for
     * example when PlayInfo reads its user.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public String getHeadPic() {
        return HeadPic;
    }

    public void setHeadPic(String headPic) {
        HeadPic = headPic;
    }

    public boolean isAttention() {
        return isAttention;
    }

    public void setAttention(boolean attention) {
        isAttention = attention;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMyNumber() {
        return myNumber;
    }

    public void setMyNumber(String myNumber) {
        this.myNumber = myNumber;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getAttentionNum() {
        return attentionNum;
    }

    public void setAttentionNum(int attentionNum) {
        this.attentionNum = attentionNum;
    }

    public int getFonsNum() {
        return fonsNum;
    }

    public void setFonsNum(int fonsNum) {
        this.fonsNum = fonsNum;
    }

    public int getWorkNum() {
        return workNum;
    }

    public void setWorkNum(int workNum) {
        this.workNum = workNum;
    }

    public int getDynamicNum() {
        return dynamicNum;
    }

    public void setDynamicNum(int dynamicNum) {
        this.dynamicNum = dynamicNum;
    }

    public int getLoveNum() {
        return loveNum;
    }

    public void setLoveNum(int loveNum) {
        this.loveNum = loveNum;
    }

    /**
     * 0 means the parceled data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here defines the Parcel layout the Parcel constructor depends on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkId);
        dest.writeString(HeadPic);
        // The boolean is stored as a byte, since it is written as 1 or 0 rather than as a boolean.
        dest.writeByte((byte) (isAttention ? 1 : 0));
        dest.writeString(name);
        dest.writeString(myNumber);
        dest.writeString(intro);
        dest.writeString(school);
        dest.writeString(birth);
        dest.writeString(position);
        dest.writeString(gender);
        // The six counters go last, in declaration order: praise, attention, fonsNum, work,
        // dynamic, love.
        dest.writeInt(praiseNum);
        dest.writeInt(attentionNum);
        dest.writeInt(fonsNum);
        dest.writeInt(workNum);
        dest.writeInt(dynamicNum);
        dest.writeInt(loveNum);
    }
}
