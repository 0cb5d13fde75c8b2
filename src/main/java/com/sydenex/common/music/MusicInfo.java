/*
 * Plain mutable holder for a chosen track that stores values as given, with no range checks on the
 * trim points. filePath, title, duration, the two trim points and play can be read back, while
 * exoplayerPath, artist, mimeType and prepare are only set here and appear in toString.
 */
package com.sydenex.common.music;

/**
 * A track chosen as the background music of a clip: where it lies, what it is, and the part of it
 * to use (trim in/out), all times in microseconds.
 */
public class MusicInfo {
    private String filePath;
    private String exoplayerPath;
    private String title;
    private String artist;
    private int mimeType;
    private long duration;
    private long trimIn;
    private long trimOut;
    /**
     * prepare and play are plain flags set by callers; only play can be read back, through isPlay.
     */
    private boolean prepare;
    private boolean play;

    public String getFilePath() {
        return filePath;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Start of the used part, in microseconds; with getTrimOut it gives the length used, e.g.
     * 2,000,000 to 17,000,000 is 15 s.
     */
    public long getTrimIn() {
        return trimIn;
    }

    public long getTrimOut() {
        return trimOut;
    }

    public boolean isPlay() {
        return play;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setExoplayerPath(String exoplayerPath) {
        this.exoplayerPath = exoplayerPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTrimIn(long trimIn) {
        this.trimIn = trimIn;
    }

    public void setTrimOut(long trimOut) {
        this.trimOut = trimOut;
    }

    public void setPrepare(boolean prepare) {
        this.prepare = prepare;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    /**
     * Lists every field, including those without getters, so it is the only way to see them from
     * outside.
     */
    @Override
    public String toString() {
        return "MusicInfo{" +
                "filePath='" + filePath + '\'' +
                ", exoplayerPath='" + exoplayerPath + '\'' +
                ", title='" + title + '\'' +
                ", artist='" + artist + '\'' +
                ", mimeType=" + mimeType +
                ", duration=" + duration +
                ", trimIn=" + trimIn +
                ", trimOut=" + trimOut +
                ", prepare=" + prepare +
                ", play=" + play +
                '}';
    }
}
