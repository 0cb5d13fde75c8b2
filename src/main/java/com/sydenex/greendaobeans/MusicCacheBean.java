package com.sydenex.greendaobeans;

/**
 * A downloaded music track kept in the local cache (table MUSIC_CACHE_BEAN): musicId is the
 * track's id on the server and the row key, path the local file (unique), sigin the singer,
 * detail the track name, addTime its duration in ms as text, status the row's state.
 */
public class MusicCacheBean {
    private Long musicId;
    private String path;
    private String sigin;
    private String msg;
    private String addTime;
    private int status;
    private String detail;

    public MusicCacheBean(Long musicId, String path, String sigin, String msg, String addTime,
            int status, String detail) {
        this.musicId = musicId;
        this.path = path;
        this.sigin = sigin;
        this.msg = msg;
        this.addTime = addTime;
        this.status = status;
        this.detail = detail;
    }

    public MusicCacheBean() {
    }

    public Long getMusicId() {
        return this.musicId;
    }

    public void setMusicId(Long musicId) {
        this.musicId = musicId;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSigin() {
        return this.sigin;
    }

    public void setSigin(String sigin) {
        this.sigin = sigin;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAddTime() {
        return this.addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDetail() {
        return this.detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
