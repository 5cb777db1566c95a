/*
 * Immutable wrapper around a single int type value.
 */
package unnamed;

public class TypeHolder {

    public TypeHolder(int type){
        this.type = type;
    }

    public int getType(){
        return type;
    }

    private int type ;
}
