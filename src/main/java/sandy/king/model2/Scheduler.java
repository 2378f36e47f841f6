/*
 * Runs a queue of Task objects one head entry at a time, and loads the game's static data. enqueue
 * appends to the shared queue. Each runPending call advances the head task's delay, resolves it by
 * type, removes it once finished and returns its result. loadAll reads each data asset in a fixed
 * order and ends with the level tables from other.dat, which fill the Hero, Equipment and
 * GameState2 arrays.
 */
package sandy.king.model2;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import sandy.king.battle.Animator;
import sandy.king.callback.Marker;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.SpriteData;
import sandy.king.model.Equipment;
import sandy.king.model.Hero;
import sandy.king.task.Task;

public final class Scheduler {
    public static byte mode;
    public static Vector queue;
    private static Hashtable cache;
    public static Scheduler instance;
    public static String lastMessage;

    // Advances the task at the head of the queue and returns its result once it has finished.
    public static int runPending() {
        int result = 0;
        Vector queue2 = queue;
        if (queue2 == null || queue2.isEmpty()) {
            return result;
        }
        Task task = null;
        // Each pass looks at index 0 while i2 rises and removals shrink the queue. So one call
        // handles at most about half of a run of ready zero-result tasks: with four ready, two are
        // removed.
        for (int i2 = 0; i2 < queue2.size(); i2++) {
            task = (Task) queue2.elementAt(0);
            // The head task spends one call per unit of duration, counted in elapsed.
            if (task.elapsed < task.duration) {
                task.elapsed++;
            } else {
                try {
                    switch (task.type) {
                        // Type -99 returns its first data value as the result, and types 1 and 2
                        // return 11. Any other type gets status 1 with its result unchanged.
                        case -99:
                            task.status = 1;
                            task.result = task.data[0];
                            break;
                        case 1:
                            task.status = 1;
                            task.result = 11;
                            break;
                        case 2:
                            task.status = 1;
                            task.result = 11;
                            break;
                        default:
                            task.status = 1;
                            break;
                    }
                    // Once the task is finished, its entry in the id-keyed cache, if any, is
                    // dropped.
                    if (task.isFinished() && task.isFinished() && cache.size() > 0) {
                        Integer key = new Integer(task.id);
                        if ((Marker) cache.get(key) != null) {
                            cache.remove(key);
                        }
                    }
                } catch (Exception exception) {
                    // A task that throws is still given status 1, with its result unchanged.
                    exception.printStackTrace();
                    task.status = 1;
                }
            }
            if (!task.isFinished()) {
                break;
            }
            // A finished task is removed from the queue. A nonzero result ends the call so the
            // caller sees it, while a zero result lets the next head task run in the same call.
            queue2.removeElementAt(0);
            if (task.result != 0) {
                break;
            }
        }
        // Returns 0 when the last task looked at has not finished.
        if (task.isFinished()) {
            result = task.result;
        }
        return result;
    }

    private static void loadTables(DataInputStream data) throws IOException {
        // Each of 100 rows holds five ints in this order, then 100 rows of six ints follow. The
        // file must match this layout, and an IOException leaves the arrays partly filled.
        for (int i = 0; i < 100; i++) {
            Hero.expTable[i] = data.readInt();
            Hero.starCostTable[i] = data.readInt();
            Hero.skillTable[i] = data.readInt();
            Equipment.expTable[i] = data.readInt();
            Equipment.bonusTable[i] = data.readInt();
        }
        for (int i2 = 0; i2 < 100; i2++) {
            GameState2.thresholds[i2] = data.readInt();
            GameState2.costs[i2] = data.readInt();
            GameState2.attackValues[i2] = data.readInt();
            GameState2.bagMaxValues[i2] = data.readInt();
            GameState2.friendMaxValues[i2] = data.readInt();
            GameState2.bonusValues[i2] = data.readInt();
        }
    }

    /**
     * Null is ignored.
     */
    public static void enqueue(Task task) {
        if (task != null) {
            queue.addElement(task);
        }
    }

    public static boolean isQueueEmpty() {
        return queue.isEmpty();
    }

    public static void loadAll() {
        HeroData.load();
        EquipData.load();
        Animator.loadAnimations();
        SpriteData.load();
        Skill.loadSkills();
        CarbonData.load();
        BigCarbonData.load();
        Effect.loadEffects();
        InputStream asset = GraphicsUtil.openAsset("other.dat");
        if (asset != null) {
            DataInputStream data = new DataInputStream(asset);
            try {
                loadTables(data);
                GraphicsUtil.closeInputStream(asset);
                GraphicsUtil.closeInputStream(data);
            } catch (IOException e) {
                e.printStackTrace();
                GraphicsUtil.closeInputStream(asset);
                GraphicsUtil.closeInputStream(data);
            } catch (Throwable th) {
                GraphicsUtil.closeInputStream(asset);
                GraphicsUtil.closeInputStream(data);
                throw th;
            }
        }
    }

    static {
        mode = 0;
        queue = new Vector();
        cache = new Hashtable();
        instance = new Scheduler();
        lastMessage = "";
    }
}
