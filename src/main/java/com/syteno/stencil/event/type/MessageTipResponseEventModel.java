/*
 * Immutable answer to a tip dialog. The receiver checks id and from against its own request, then
 * reads isResConfirmed for the choice made.
 */
package com.syteno.stencil.event.type;

/**
 * 提示框的应答，id 与 from 取自对应的请求
 */
public class MessageTipResponseEventModel {

    private final String id;
    private final int from;
    private final boolean resConfirmed;

    public MessageTipResponseEventModel(String id, int from, boolean resConfirmed) {
        this.id = id;
        this.from = from;
        this.resConfirmed = resConfirmed;
    }

    public String getId() {
        return id;
    }

    public int getFrom() {
        return from;
    }

    public boolean isResConfirmed() {
        return resConfirmed;
    }
}
