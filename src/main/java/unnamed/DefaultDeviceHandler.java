package unnamed;

public class DefaultDeviceHandler extends ClickDeal<Object> {

    @Override
    void cancel() {
    }

    @Override
    int check2(Object o) {
        // 3 hands the click back to the caller, so this handler fits at the end of a chain.
        return 3;//交由外部处理
    }

    @Override
    int check(Object data) {
        return check2(data);
    }
}
