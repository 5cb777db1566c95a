package com.syteno.stencil.event.type;

/**
 * 群组改名后发出
 */
public class GroupNameEditEventModel {
}
