/*
 * Event object whose message is fixed at creation through getInstance, while every other field can
 * be changed afterwards. position, plNubs, sourceId and evaluatedType are public and also have
 * setters, so they can be written either way. index and list are reachable only through their
 * accessors.
 */
package com.sydenex.common.event;

import java.util.List;

public class MessageWrap {

    public  int position;
    private int index;
    public String plNubs;
    public String sourceId;
    public String evaluatedType;
    public final String message;
    /**
     * Null until setList runs; setList stores the caller's list without copying it.
     */
    private List<String> list;
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public static MessageWrap getInstance(String message){
        return new MessageWrap(message);
    }

    private MessageWrap(String message) {
        this.message = message;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getEvaluatedType() {
        return evaluatedType;
    }

    public void setEvaluatedType(String evaluatedType) {
        this.evaluatedType = evaluatedType;
    }
    public String getPlNubs() {
        return plNubs;
    }

    public void setPlNubs(String plNubs) {
        this.plNubs = plNubs;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
