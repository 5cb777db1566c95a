/*
 * Event carrying an int type; SceneEventPoster posts it with type 999.
 */
package unnamed;

public class TypeEvent {

    public TypeEvent(int type){
        this.type = type;
    }

    private int type ;
}
