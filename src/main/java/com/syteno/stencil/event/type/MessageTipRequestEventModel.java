/*
 * Describes a tip dialog that a pairing page wants shown. from is fixed at construction; the id,
 * text, button labels and cancel flag are filled in through setters before posting. The id and
 * from come back in MessageTipResponseEventModel, which lets the requester match the answer to its
 * request.
 */
package com.syteno.stencil.event.type;

/**
 * 配网页请求显示提示框，from 为发起请求的配网模式
 */
public class MessageTipRequestEventModel {

    private final int from;
    private String id;
    private String tip;
    private String cancelBtTxt;
    private String confirmBtTxt;
    /**
     * Defaults to true, so the dialog may be dismissed unless the sender turns this off.
     */
    private boolean allowCancel = true;

    public MessageTipRequestEventModel(int from) {
        this.from = from;
    }

    public int getFrom() {
        return from;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getCancelBtTxt() {
        return cancelBtTxt;
    }

    public void setCancelBtTxt(String cancelBtTxt) {
        this.cancelBtTxt = cancelBtTxt;
    }

    public String getConfirmBtTxt() {
        return confirmBtTxt;
    }

    public void setConfirmBtTxt(String confirmBtTxt) {
        this.confirmBtTxt = confirmBtTxt;
    }

    public boolean isAllowCancel() {
        return allowCancel;
    }

    public void setAllowCancel(boolean allowCancel) {
        this.allowCancel = allowCancel;
    }
}
