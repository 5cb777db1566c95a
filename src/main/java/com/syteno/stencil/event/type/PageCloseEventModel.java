package com.syteno.stencil.event.type;

/**
 * 请求关闭之前打开的页面
 */
public class PageCloseEventModel {
}
