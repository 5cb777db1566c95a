/*
 * Pairs an int type with a list of scene tasks; the constructor's list replaces the default empty
 * one, so the getter returns null if null was passed.
 */
package unnamed;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.ArrayList;
import java.util.List;

public class SceneTaskBundle {
    private int type = 0;
    private List<SceneTask> tasks = new ArrayList<>();

    public SceneTaskBundle(int type, List<SceneTask> tasks) {
        this.type = type;
        this.tasks = tasks;
    }

    public List<SceneTask> getTasks() {
        return tasks;
    }

    public int getType() {
        return type;
    }
}
