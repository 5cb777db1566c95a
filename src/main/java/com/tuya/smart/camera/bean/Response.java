package com.tuya.smart.camera.bean;

/**
 * The answer the camera's web bridges give a page: the app's bridge answer under the camera's name.
 */
public class Response extends com.tuya.smart.personal.base.bean.Response {
}
