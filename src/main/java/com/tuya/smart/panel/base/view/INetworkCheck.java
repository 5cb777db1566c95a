/*
 * Groups the network-check page and the source of its steps. The page reads the steps it draws
 * from getCheckItems.
 */
package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.base.bean.NetworkCheckBean;

import java.util.List;

/**
 * The device network check: its page and the source of its steps.
 */
public interface INetworkCheck {

    /**
     * The page side, called again each time a step changes and once more when the check ends.
     */
    interface INetworkCheckView {

        /**
         * Shows the steps as they stand; done is true once the check has ended.
         */
        void setCheckData(List<NetworkCheckBean> items, boolean done);

        /**
         * checking: a check runs (animation on, retry hidden); passed: the outcome of the last one.
         */
        void setUIAndAnimation(boolean checking, boolean passed);
    }

    /**
     * The model side, giving the steps to run in display order.
     */
    interface INetworkCheckModelView {

        List<NetworkCheckBean> getCheckItems();
    }
}
