/*
 * Records the removed family's id and name at construction; only the name is read back, through
 * getFamilyName.
 */
package com.syteno.stencil.event.type;

/**
 * 当前家庭被移除（被移出家庭）事件
 */
public class FamilyRemovedModel {

    private final long familyId;
    private final String familyName;

    public FamilyRemovedModel(long familyId, String familyName) {
        this.familyId = familyId;
        this.familyName = familyName;
    }

    public String getFamilyName() {
        return familyName;
    }
}
