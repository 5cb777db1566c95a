/*
 * Sorts third-party integration entries into a two-entry list of service groups for display: a
 * speech-service group first and a "more services" group second, each titled from a string
 * resource. Every input bean becomes one SingleServiceBean carrying its name key, icon, URL and a
 * discount flag. The bean's group field decides which of the two groups receives it. Both groups
 * are always added, even when their item lists are empty.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.ServiceBean;
import com.tuya.smart.personal.base.bean.SingleServiceBean;
import com.tuya.smart.personal.base.bean.ThirdIntegrationBean;
import com.tuya.smart.personal.base.model.MoreServiceModel;

import java.util.ArrayList;
import java.util.List;

public class MoreServiceModelImpl implements MoreServiceModel {

    @Override
    public List<ServiceBean> buildServiceList(ArrayList<ThirdIntegrationBean> list) {
        //构建一级数据
        List<ServiceBean> dataList = new ArrayList<>();

        //构建二级Echo数据
        ServiceBean serviceBeanEcho = new ServiceBean();
        serviceBeanEcho.setTitle(AppContextHolder.getAppContext().getString(R.string.personal_speech_service));

        //三级数据
        List<SingleServiceBean> singleServiceBeanListEcho = new ArrayList<>();
        List<SingleServiceBean> singleServiceBeanListOther = new ArrayList<>();

        // The list argument must be non-null; an empty list still yields both groups, each with an
        // empty item list.
        for (ThirdIntegrationBean bean : list) {
            SingleServiceBean singleServiceBean = new SingleServiceBean();
            singleServiceBean.setTag("echo");
            singleServiceBean.setTitle(bean.getNameKey());
            singleServiceBean.setIcon(bean.getIconV2());
            singleServiceBean.setUrl(bean.getUrl());
            // Only an exact "0" clears the discount flag; null or any other value, such as "1",
            // sets it.
            if (TextUtils.equals(bean.getIconShow(), "0")) {
                singleServiceBean.setDiscounts(false);
            } else {
                singleServiceBean.setDiscounts(true);
            }
            // Only group "1" goes to the speech group; every other value, null included, goes to
            // the second group, where one title swaps the default tag.
            if (TextUtils.equals(bean.getGroup(), "1")) {
                singleServiceBeanListEcho.add(singleServiceBean);
            } else {
                if(TextUtils.equals(singleServiceBean.getTitle(),"personal_push_call_service")){
                    singleServiceBean.setTag("tag_bug_tel");
                }
                singleServiceBeanListOther.add(singleServiceBean);
            }
        }
        serviceBeanEcho.setList(singleServiceBeanListEcho);
        dataList.add(serviceBeanEcho);

        //构建二级其他服务数据
        ServiceBean serviceBeanOther = new ServiceBean();
        serviceBeanOther.setTitle(AppContextHolder.getAppContext().getString(R.string.personal_more_services));
        serviceBeanOther.setList(singleServiceBeanListOther);
        dataList.add(serviceBeanOther);
        return dataList;
    }
}
