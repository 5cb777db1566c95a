/*
 * Lazily created, process-wide holder for a MistConfigBean parsed with fastjson from an asset
 * file, with lookups of the home sub-pages by name. loadConfig must run first; until then the page
 * lookups return null.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSONReader;
import com.tuya.smart.mistbase.bean.MistConfigBean;
import com.tuya.smart.mistbase.bean.PageBean;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MistConfigManager {
    private static MistConfigManager instance;

    private MistConfigBean config;

    private MistConfigManager() {
    }

    public static MistConfigManager getInstance() {
        if (instance == null) {
            instance = new MistConfigManager();
        }
        return instance;
    }

    public void loadConfig(Context context, String assetFileName) {
        try {
            InputStream is = context.getAssets().open(assetFileName);
            JSONReader reader = new JSONReader(new InputStreamReader(is));
            config = reader.readObject(MistConfigBean.class);
            is.close();
        } catch (IOException e) {
            // Any IOException from opening or reading the asset is rethrown unchecked, and config
            // keeps its earlier value.
            throw new RuntimeException(e);
        }
    }

    public boolean isLoaded() {
        return config != null;
    }

    public MistConfigBean getConfig() {
        return config;
    }

    //配置默认Page.name
    public PageBean getDevListPage() {
        return findPage("dev_list");
    }

    public PageBean getPersonalCenterPage() {
        return findPage("personal_center");
    }

    private PageBean findPage(String keyName) {
        if (!isLoaded()) {
            return null;
        }
        // Linear scan comparing names exactly; the first match wins, and no match gives null.
        for (PageBean page : config.getHome().getSubPages()) {
            if (page.getName().equals(keyName)) {
                return page;
            }
        }
        return null;
    }

}
