/*
 * Holds one country entry as four strings, filled through setters or a JSON parser. Nothing here
 * is derived or checked, so code is kept exactly as received.
 */
package com.syteno.stencil.bean;

/**
 * A country of the cloud's country list: its name in the app's language ("chinese"), phone code,
 * flag picture and spelling.
 */
public class CountryBean {

    private String chinese;
    private String code;
    private String flagUrl;
    /**
     * spell is stored on its own and is not derived from chinese.
     */
    private String spell;

    public String getChinese() {
        return chinese;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFlagUrl() {
        return flagUrl;
    }

    public void setFlagUrl(String flagUrl) {
        this.flagUrl = flagUrl;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }
}
