/*
 * Event carrying whether an operation succeeded; SceneEventPoster.postResultEvent posts it.
 */
package unnamed;

public class SuccessEvent {
    public SuccessEvent(boolean isSuc){
        this.success = isSuc;
    }

    public boolean isSuccess(){
        return success;
    }

    private boolean success ;
}
