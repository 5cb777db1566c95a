/*
 * Shapes the services page: one call turns the integration entries the cloud gives into the
 * ServiceBean list the page shows.
 */
package com.tuya.smart.personal.base.model;

import com.tuya.smart.personal.base.bean.ServiceBean;
import com.tuya.smart.personal.base.bean.ThirdIntegrationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups the integration entries the cloud lists into the headed groups of the services page.
 */
public interface MoreServiceModel {

    List<ServiceBean> buildServiceList(ArrayList<ThirdIntegrationBean> list);
}
