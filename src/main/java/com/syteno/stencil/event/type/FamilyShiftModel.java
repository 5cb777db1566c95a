/*
 * Holds the new current family's id and name, both fixed at construction. A receiver checks
 * getFamilyId for 0 before using the name.
 */
package com.syteno.stencil.event.type;

/**
 * 当前家庭切换事件，家庭 id 为 0 表示已没有家庭
 */
public class FamilyShiftModel {

    private final long familyId;
    private final String familyName;

    public FamilyShiftModel(long familyId, String familyName) {
        this.familyId = familyId;
        this.familyName = familyName;
    }

    public long getFamilyId() {
        return familyId;
    }

    public String getFamilyName() {
        return familyName;
    }
}
