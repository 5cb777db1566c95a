/*
 * Declares an abstract BaseService subclass that adds no members, so it carries only the parent's
 * contract.
 */
package com.tuya.smart.personalcenter.api;

import unnamed.BaseService;

public abstract class ShareService extends BaseService {

}
