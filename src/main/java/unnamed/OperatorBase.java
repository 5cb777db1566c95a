/*
 * Base for the device and group operators. It holds the data manager, the data-get listener and
 * the bean the operator was built for. Subclasses report back in two ways: onDpsUpdate pushes dp
 * changes to the manager, and notifyDataChanged asks the listener to reload items. Subclasses
 * supply publishDps and release.
 */
package unnamed;

import com.tuya.smart.homepage.family.model.manager.FamilyHomeDataManager;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * 事件分发操作，用来对指令的分发做抽象，对各个不同的数据对象需要实现各自不同的指令
 */
public abstract class OperatorBase<T> {

    /**
     * 数据管理对象
     */
    protected AbstractHomeDataManager<T> manager;

    /**
     * 数据获取监听
     */
    private FamilyHomeDataManager.OnDataGetListener listener;

    /**
     * 原始数据
     */
    protected T data;

    public OperatorBase(AbstractHomeDataManager<T> manager,
                        FamilyHomeDataManager.OnDataGetListener dataGetListener,
                        T data) {
        this.manager = manager;
        this.data = data;
        this.listener = dataGetListener;

    }

    /**
     * Does nothing by default; subclasses override it to react to a newer bean.
     */
    public void onDataChanged(T newData) {
    }

    /**
     * 发送指令
     *
     * @param dps    指令dps
     * @param action 动作
     */
    public abstract void publishDps(String dps, final IResultCallback action);

    /**
     * 释放注册
     */
    public abstract void release();

    /**
     * 数据变化了，调用界面更新刷新
     */
    protected void notifyDataChanged() {
        listener.onItemsLoaded(false);
    }

    /**
     * 指令发生了变化，需要通知给管理器
     *
     * @param dps dps
     */
    protected void onDpsUpdate(String dps) {
        // Passes the bean given at construction, which this class never replaces.
        manager.updateDps(data, dps);
    }

}
