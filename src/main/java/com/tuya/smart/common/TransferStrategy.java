/*
 * Decides from a code, a type and optionally a subtype whether transfer is allowed.
 */
package com.tuya.smart.common;

public interface TransferStrategy {
    boolean canTransfer(String code, int type);
    boolean canTransfer(String code, int type,int subType);
}
