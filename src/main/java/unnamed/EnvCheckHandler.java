package unnamed;

import android.text.TextUtils;

import com.tuya.smart.homepage.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.app.ApiConfig;
import com.syteno.stencil.app.Wgine;

public class EnvCheckHandler extends ClickDeal<DeviceBean> {

    @Override
    int check2(DeviceBean devBean) {
        int result = 2;
        ApiConfig.EnvConfig env = Wgine.getEnv();
        // Stops the click only when a non-"v" gateway device from the prod runtime is used while
        // the app is not on the online environment.
        if (!TextUtils.equals("v", devBean.getGwType())
                && !ApiConfig.EnvConfig.ONLINE.equals(env)
                && "prod".equals(devBean.getRuntimeEnv())) {
            result = 4;//终止  setEnvCheck(null) 也可以跳过该检查
            ToastUtil.showToast(AppContextHolder.getAppContext(), R.string.env_wrong_tip);
        }
        return result;
    }

    @Override
    void cancel() {
    }

    @Override
    int check(DeviceBean data) {
        return check2(data);
    }
}
